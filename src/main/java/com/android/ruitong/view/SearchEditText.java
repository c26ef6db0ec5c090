/*
 * EditText that turns the keyboard's search action into a callback. The constructor forces a
 * single line and the search IME action, then installs an editor-action listener that calls the
 * registered OnSearchClickListener once per press.
 */
package com.android.ruitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框: a one-line EditText whose keyboard shows a search key; pressing it (or Enter)
 * calls the OnSearchClickListener.
 */
public class SearchEditText extends EditText {

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    private OnSearchClickListener listener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Single-line mode keeps Enter from inserting a newline, so it reaches the editor-action
        // listener.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the soft keyboard's search key fires; a hardware Enter
                // arrives with a KeyEvent.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    // Any other action is left to the default handling.
                    return false;
                }
                // Enter comes as a down and an up event: search once, on the down.
                if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    listener.onSearchClick(SearchEditText.this);
                }
                // Returning true consumes both Enter events, even when no listener is set.
                return true;
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the callbacks.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
}

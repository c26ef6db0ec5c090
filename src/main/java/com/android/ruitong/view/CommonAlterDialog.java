/*
 * Confirmation dialog built from the common_dialog layout, with a title, a message and two
 * clickable text views. The constructor only stores the texts and the callback. onCreate runs when
 * the dialog is first shown: it inflates the layout, looks up the four views, fills in the texts
 * and attaches the click handlers. The commit view calls the listener and leaves the dialog open,
 * while the dismiss view closes it.
 */
package com.android.ruitong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.inteface.CommonDialogClickInc;

public class CommonAlterDialog extends AlertDialog {
    /**
     * These texts are applied to the views in initViews, so they must be supplied before the
     * dialog is first shown.
     */
    private String titleText, messageText;
    /**
     * These stay null until onCreate runs; initViews overwrites anything passed to the setters
     * before then.
     */
    public TextView title, commit, message, dismiss;
    public CommonDialogClickInc listener;

    /**
     * @return the title
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * @return the message
     */
    public TextView getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(TextView message) {
        this.message = message;
    }

    /**
     * @return the dismiss view
     */
    public TextView getDismiss() {
        return dismiss;
    }

    /**
     * @param dismiss the dismiss view to set
     */
    public void setDismiss(TextView dismiss) {
        this.dismiss = dismiss;
    }

    /**
     * @return the commit view
     */
    public TextView getCommit() {
        // Looks the view up on every call instead of returning the field, so it finds the view
        // only after onCreate has set the layout.
        return (TextView) findViewById(R.id.common_alert_submit);
    }

    /**
     * Uses the commit field when it is set and otherwise looks the view up, so call this after the
     * dialog has been shown.
     */
    public void setCommitText(String text) {
        if (commit == null) {
            commit = getCommit();
        }
        commit.setText(text);
    }

    public CommonAlterDialog(Context context, String title, String message, CommonDialogClickInc listener) {
        super(context);
        this.listener = listener;
        this.messageText = message;
        this.titleText = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        initViews();
        bindListeners();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.common_alert_title);
        commit = (TextView) findViewById(R.id.common_alert_submit);
        message = (TextView) findViewById(R.id.common_alert_message);
        dismiss = (TextView) findViewById(R.id.common_alert_dismiss);
        title.setText(titleText);
        message.setText(messageText);
    }

    private void bindListeners() {
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCommit();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Two-button message dialog built from the common_dialog_without_title layout. The constructor
 * keeps the message text and the callback. onCreate inflates the layout, binds the commit, message
 * and dismiss views, fills in the message and wires the clicks. Commit calls the listener's
 * onCommit and leaves the dialog open; dismiss closes it.
 */
package com.android.ruitong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.inteface.CommonDialogClickInc;

public class CommonAlterDialogWithoutTitle extends AlertDialog {
    private String titleText,messageText;
    /**
     * These are null until onCreate; initViews replaces any values passed to the setters before
     * the dialog is shown.
     */
    public TextView commit,message,dismiss;
    public CommonDialogClickInc listener;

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
        // Searches the inflated layout on each call instead of returning the commit field, so it
        // finds the view only after onCreate.
        return (TextView) findViewById(R.id.common_alert_submit);
    }
    public CommonAlterDialogWithoutTitle(Context context, String message, CommonDialogClickInc listener) {
        super(context);
        this.listener = listener;
        this.messageText = message;
    }

    /**
     * This form sets no message text and no listener of its own.
     */
    public CommonAlterDialogWithoutTitle(Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_without_title);
        initViews();
        bindListeners();
    }

    private void initViews() {
        commit = (TextView) findViewById(R.id.common_alert_submit);
        message = (TextView) findViewById(R.id.common_alert_message);
        dismiss = (TextView) findViewById(R.id.common_alert_dismiss);
        // A null message text, as left by the single-argument constructor, shows as empty text.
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

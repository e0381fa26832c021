/*
 * Displays a message with cancel and confirm buttons as soon as it is constructed. Each button
 * runs its optional listener and then dismisses the dialog, so the listener runs while the dialog
 * is still open. The text and color setters act on buttons that are already shown and can be
 * called any time after construction.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;

public class DialogHint {

    private Dialog mDialog;

    private TextView mMsgTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;

    private DialogHint.CancelListener mCancelListener;
    private DialogHint.ConfirmListener mConfirmListener;

    public DialogHint(Activity activity, String msg, DialogHint.CancelListener cancelListener, DialogHint.ConfirmListener confirmListener) {
        mCancelListener = cancelListener;
        mConfirmListener = confirmListener;

        mDialog = new Dialog(activity, R.style.myDialogNoAnimation);

        View v = View.inflate(activity, R.layout.dialog_hint, null);

        mMsgTV = (TextView)v.findViewById(R.id.tv_msg);
        mMsgTV.setText(msg);

        mCancelTV = (TextView)v.findViewById(R.id.tv_cancel);
        mConfirmTV = (TextView)v.findViewById(R.id.tv_confirm);
        // A null listener is allowed; the button then only closes the dialog.
        mCancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.cancel();
                }
                dismiss();
            }
        });
        mConfirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.confirm();
                }
                dismiss();
            }
        });

        mDialog.setContentView(v);
        mDialog.show();
    }

    public interface CancelListener {
        void cancel();
    }

    public interface ConfirmListener {
        void confirm();
    }

    /**
     * These setters rely on the views found in the constructor.
     */
    public void setCancelText(String text) {
        mCancelTV.setText(text);
    }

    public void setCancelColor(int color) {
        mCancelTV.setTextColor(color);
    }

    public void setConfirmText(String text) {
        mConfirmTV.setText(text);
    }

    public void setConfirmColor(int color) {
        mConfirmTV.setTextColor(color);
    }

    /**
     * One flag sets both outside-touch and back-key cancellation.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
            mDialog.setCancelable(cancel);
        }
    }

    /**
     * The isShowing checks make a repeated show or dismiss a no-op, including a button's dismiss
     * after a manual one.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

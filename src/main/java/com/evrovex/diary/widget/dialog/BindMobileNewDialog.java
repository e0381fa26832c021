/*
 * Wraps a platform Dialog, rather than extending it, to show the bind-mobile prompt with a cancel
 * button and a confirm button. The constructor inflates dialog_bind_mobile and wires both buttons.
 * Each button dismisses the dialog first and then calls its optional listener. The click lambdas
 * read the listener fields when clicked, so listeners may be set after construction but before the
 * user taps.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;

public class BindMobileNewDialog {

    private TextView mCancelTv;
    private TextView mConfirmTv;

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    private Context mContext;
    private Dialog mDialog;

    public BindMobileNewDialog(Context context) {
        mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }

        View view = View.inflate(context, R.layout.dialog_bind_mobile, null);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mConfirmTv = view.findViewById(R.id.tv_confirm);

        // The listener runs after the dismiss, so it sees the dialog already closed.
        mCancelTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });

        mConfirmTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick();
            }
        });

        mDialog.setContentView(view);
        // A tap outside does not close the dialog, but the back key does. Closing with back calls
        // neither listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Replaces the button text that came from the layout. It can be called any time after
     * construction, because the views are bound in the constructor.
     */
    public void setCancelText(String text) {
        if (mCancelTv != null) {
            mCancelTv.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(text);
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}

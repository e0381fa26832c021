/*
 * Wraps a plain Dialog built from a layout chosen by the caller, which holds a cancel button, a
 * confirm button and a content text. The constructor inflates the layout, wires both buttons and
 * sets the content view at once. The text and listener setters can therefore be called either
 * before or after show. Each button first dismisses the dialog and then calls its listener, if one
 * is set.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;

public class VipDialog {

    private Dialog mDialog;
    private Context mContext;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;
    private TextView mContentTv;

    /**
     * The layout must contain views with the ids tv_cancel and tv_confirm, because their click
     * listeners are set without null checks. tv_content may be absent, in which case
     * setContentText does nothing.
     */
    public VipDialog(Context context, int layout) {
        mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }
        View view = View.inflate(mContext, layout, null);
        mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
        mCancelTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });

        mConfirmTv.setOnClickListener(view1 -> {
            mDialog.dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick();
            }
        });

        mDialog.setContentView(view);
        // Touching outside does not close the dialog, but the back key does, and closing with back
        // calls neither listener.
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

    public void setCancelText(String cancelText) {
        if (mCancelTv != null) {
            mCancelTv.setText(cancelText);
        }
    }

    public void setConfirmText(String confirmText) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(confirmText);
        }
    }

    public void setContentText(String contentText) {
        if (mContentTv != null) {
            mContentTv.setText(contentText);
        }
    }

    /**
     * Listeners are read only when a button is tapped, so setting one after show still takes
     * effect.
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

}

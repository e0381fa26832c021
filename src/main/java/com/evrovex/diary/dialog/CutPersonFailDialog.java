/*
 * Wraps a plain Dialog that shows a failure layout whose only control is a close button. The
 * constructor inflates the layout, wires the close click and sets cancel behaviour, so callers
 * only need show and dismiss afterwards. The listener types come from PraiseDialog rather than
 * from the interfaces nested here.
 */
package com.evrovex.diary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrovex.diary.R;

public class CutPersonFailDialog {
    private Context mContext;
    private Dialog mDialog;

    private PraiseDialog.OnCancelClickListener mOnCancelClickListener;
    private PraiseDialog.OnConfirmClickListener mOnConfirmClickListener;

    public CutPersonFailDialog(Context context) {
        mContext = context;
        // The field is still null inside the constructor, so this check always passes and each
        // instance creates its own Dialog.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }

        View contentView = View.inflate(mContext, R.layout.dialog_cut_person_pic_fail, null);
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the cancel listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
            }
        });

        mDialog.setContentView(contentView);
        // Outside taps are ignored, but the back key still cancels, and that path does not reach
        // the cancel listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void setOnCancelClickListener(PraiseDialog.OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(PraiseDialog.OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}

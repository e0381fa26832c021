/*
 * Wraps a platform Dialog that offers either a free trial with a count of remaining uses or a jump
 * to the VIP screen. The constructor inflates dialog_cut_person_pic, wires the close, trial and
 * VIP views, and writes the remaining count from total minus used. Listeners are read at tap time,
 * so they may be set after construction. Close dismisses then calls the cancel listener, while the
 * trial view calls the confirm listener first and dismisses afterwards.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;

public class CutPersonPicDialog {

    private TextView mJumpVipTv;
    private TextView mUseTipsTv;

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    private Context mContext;
    private Dialog mDialog;

    public CutPersonPicDialog(Context context, int used, int total) {
        mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }

        View view = View.inflate(mContext, R.layout.dialog_cut_person_pic, null);
        mJumpVipTv = view.findViewById(R.id.tv_jump_vip);
        mUseTipsTv = view.findViewById(R.id.tv_user_count);
        View img = view.findViewById(R.id.img_close);

        // Closing through this image calls the cancel listener. The back key closes the dialog
        // without calling either listener.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
            }
        });

        // Stays clickable even when the free uses are gone, so the confirm listener still fires.
        // The caller must check the count itself.
        mUseTipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });

        // Dismisses and starts VipActivity from the constructor's context. No listener is called
        // on this path.
        mJumpVipTv.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(mContext, VipActivity.class);
            mContext.startActivity(intent);
        });

        // Only exactly 0 selects the used-up text and background. For example, total 3 and used 1
        // give freeSize 2, so the trial view reads "免费试用(剩2次)". If used is greater than total, the
        // negative result takes the else branch and is printed as it is.
        int freeSize = total - used;
        if (freeSize == 0) {
            mUseTipsTv.setText(String.format("免费次数已用完"));
            mUseTipsTv.setBackgroundResource(R.drawable.bg_edece2_20);
        } else {
            mUseTipsTv.setText(String.format("免费试用(剩%d次)", freeSize));
        }

        mDialog.setContentView(view);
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
     * Changes the text of the VIP jump view, not the close image.
     */
    public void setCancelText(String text) {
        if (mJumpVipTv != null) {
            mJumpVipTv.setText(text);
        }
    }

    /**
     * Overwrites the remaining-count text set in the constructor, but keeps the background chosen
     * there.
     */
    public void setConfirmText(String text) {
        if (mUseTipsTv != null) {
            mUseTipsTv.setText(text);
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

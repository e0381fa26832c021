/*
 * Offers to send the user's password to their bound email address and, on request, calls the
 * forgot-password API with the stored user id. A pending dialog covers the request. On success,
 * the password in the response is saved locally, mSent is set, and the layout switches to a
 * success state with a single OK button. When the dialog is later dismissed by any means, the
 * success listener runs only if a send succeeded.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogSendPwToEmail {

    private Dialog mDialog;

    private ImageView ivEmail;
    private TextView tvSendEmailTips;
    private TextView tvEmail;
    private TextView tvSendSuccessTips;
    private LinearLayout llSend;
    private TextView tvOK;
    private boolean mSent;

    public DialogSendPwToEmail(Activity activity) {
        mDialog = new Dialog(activity, R.style.myDialogNoAnimation);
        View v = View.inflate(activity, R.layout.dialog_send_pw_to_email, null);
        ivEmail = (ImageView) v.findViewById(R.id.iv_email);
        tvSendEmailTips = (TextView) v.findViewById(R.id.tv_send_email_tips);
        tvEmail = (TextView) v.findViewById(R.id.tv_email);
        tvSendSuccessTips = (TextView) v.findViewById(R.id.tv_send_success_tips);
        llSend = (LinearLayout) v.findViewById(R.id.ll_send);
        tvOK = (TextView) v.findViewById(R.id.tv_ok);

        tvSendEmailTips.setText(activity.getString(R.string.password_send_email_tips));
        // Shows the saved bound email, or an empty string if none was stored.
        tvEmail.setText(SPUtils.getString("user_banding_email", ""));
        v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dismiss());
        v.findViewById(R.id.tv_ok).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.tv_send).setOnClickListener(view -> sendEmailRequest(activity));

        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The listener reads mOnSendSuccessListener and mSent at dismissal time, so both may
        // change after construction.
        mDialog.setOnDismissListener(dialog -> {
            if (mOnSendSuccessListener != null && mSent) {
                mOnSendSuccessListener.onSendSuccess();
            }
        });
    }

    private void sendEmailRequest(Activity context) {
        // The pending dialog is dismissed on every path of the response: success, business error
        // or failure.
        AlertDialog dialog = DialogShower.showPending(context);
        RetrofitHelper.getDiaryApi().forgotPassWord(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // There are two levels of status: reCode "0" means the call went through, then
                    // data.busCode "0" means the email was sent; otherwise the matching message is
                    // shown as a toast.
                    if (TextUtils.equals("0", entity.reCode) && entity.data != null) {
                        if (TextUtils.equals("0", entity.data.busCode)) {
                            CustomToask.showToast(context.getString(R.string.send_success));
                            // Saves the returned pwd under DIARY_BOOK_PW before the UI changes.
                            SPUtils.put(Constants.DIARY_BOOK_PW, entity.data.pwd);
                            mSent = true;
                            setSendSuccessUI(context);
                        } else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    // On failure, nothing is shown beyond closing the pending dialog, and mSent
                    // stays false.
                    throwable.printStackTrace();
                    dialog.dismiss();
                });
    }

    /**
     * Swaps the send controls for the OK button and success text and pushes the icon down with a
     * 30 dp top margin; the icon's layout params must be margin params or the cast fails.
     */
    private void setSendSuccessUI(Activity context) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivEmail.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(30);
        ivEmail.setLayoutParams(params);
        ivEmail.setImageResource(R.mipmap.email_send_success);
        tvSendEmailTips.setText(context.getString(R.string.password_send_email_success_tips));
        tvSendSuccessTips.setVisibility(View.VISIBLE);
        llSend.setVisibility(View.GONE);
        tvOK.setVisibility(View.VISIBLE);
    }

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

    private OnSendSuccessListener mOnSendSuccessListener;

    public void setOnSendSuccessListener(OnSendSuccessListener listener) {
        mOnSendSuccessListener = listener;
    }

    public interface OnSendSuccessListener {
        void onSendSuccess();
    }
}

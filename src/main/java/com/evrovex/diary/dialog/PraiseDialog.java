/*
 * Builds a rating prompt around a plain Dialog with three actions: close, a cancel button that
 * opens the feedback screen, and a confirm button that opens the app's store page. The constructor
 * does all the view wiring. The text setters change labels afterwards, and show and dismiss only
 * forward to the inner Dialog. Only close reports to the cancel listener, while confirm notifies
 * its listener before leaving for the store. CutPersonFailDialog also uses the nested listener
 * interfaces.
 */
package com.evrovex.diary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseDialog {
    private Context mContext;
    private Dialog mDialog;

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    private TextView mCancelTv;

    private TextView mConfirmTv;

    private TextView mContentTv;

    public PraiseDialog(Context context) {
        mContext = context;
        // The field is always null at this point, so each instance creates its own Dialog.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }

        View contentView = View.inflate(mContext, R.layout.dialog_praise, null);
        mCancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);

        mConfirmTv = (TextView) contentView.findViewById(R.id.tv_confirm);

        mContentTv = (TextView) contentView.findViewById(R.id.tv_content);

        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
            }
        });

        // The cancel button does not call the cancel listener; it opens the feedback screen with
        // location and user info attached.
        mCancelTv.setOnClickListener(v -> {
            mDialog.dismiss();
            JSONObject cityJsonObject = new JSONObject();
            try {
                // The address is "province-city" when both are set, the province alone when the
                // city is empty, and the city alone when the province is empty; otherwise it is
                // empty. For example, province "A" and city "B" give "A-B".
                String address = "";
                if (DiaryApplication.area != null && !TextUtils.isEmpty(DiaryApplication.area.province)) {
                    address = DiaryApplication.area.province;

                    if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                        address += "-" + DiaryApplication.area.city;
                    }
                } else if (DiaryApplication.area != null && !TextUtils.isEmpty(DiaryApplication.area.city)) {
                    address = DiaryApplication.area.city;
                }
                cityJsonObject.put("city", address);
                // userid falls back to an empty string when none is stored. A JSONException only
                // skips the remaining puts, and the feedback screen still opens.
                cityJsonObject.put("userid", TextUtils.isEmpty(SPUtils.getUserId()) ? "" : SPUtils.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //设置每条反馈的自定义字段
            FeedbackAPI.setAppExtInfo(cityJsonObject);
            FeedbackAPI.openFeedbackActivity();
            dismiss();
        });

        // The confirm listener runs before the store intent, so it is notified even when no store
        // can be opened.
        mConfirmTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick();
            }

            jumpToMarket();

            dismiss();
        });

        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void setCancelText(String cancelText) {
        if (mCancelTv == null) return;

        mCancelTv.setText(cancelText);
    }

    public void setConfirmText(String confirmText) {
        if (mConfirmTv == null) return;

        mConfirmTv.setText(confirmText);
    }

    public void setContentText(String content) {
        if (mContentTv == null) return;
        mContentTv.setText(content);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    private void jumpToMarket() {
        try {
            String str = "market://details?id=" + mContext.getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            mContext.startActivity(intent);
        } catch (Exception e) {
            String fail = mContext.getString(R.string.jump_market_fail);
            CustomToask.showToast(fail);
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}

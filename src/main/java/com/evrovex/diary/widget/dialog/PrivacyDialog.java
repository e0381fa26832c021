/*
 * Wraps a plain Dialog that shows privacy text with cancel and confirm buttons and two links. The
 * constructor inflates the layout and wires every click, so the text setters and show can be used
 * right after construction. Cancel and confirm each dismiss the dialog before calling their
 * optional listener. The links open an agreement dialog or the privacy policy page in a web view
 * activity, and this dialog stays open.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.AgreementDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

public class PrivacyDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mContentTv;

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    public PrivacyDialog(Context context) {
        this.mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }
        View view = View.inflate(context, R.layout.dialog_privacy, null);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        mContentTv = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the agreement text in an AgreementDialog with a confirm label, on top of
                // this dialog.
                new AgreementDialog(mContext, mContext.getResources().getString(R.string.agreement), mContext.getString(R.string.confirm)).show();
            }
        });
        view.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy page address and a title go to X5WebViewActivity as extras.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.diaryapp.example/agreement/privacy_android.html");
                intent.putExtra("title", mContext.getResources().getString(R.string.diary_privacy_policy));
                // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        mCancelTv.setOnClickListener(v -> {
            // Dismisses first, then runs the listener if one is set.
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
        mDialog.setCanceledOnTouchOutside(false); // 外部不可点击取消
        // The back key can still close the dialog, and then neither listener is called.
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
     * The text setters change the views directly, so they work before or after show.
     */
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
     * Listeners may stay null, and the buttons then only dismiss.
     */
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}

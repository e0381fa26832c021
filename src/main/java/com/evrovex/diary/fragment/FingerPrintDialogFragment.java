/*
 * A dialog that cannot be cancelled asks for a fingerprint, reports the result to a
 * DialogClickListener, and offers a password fallback or a retry. The constructor builds the views
 * and checks the device. If there is no hardware or no enrolled fingerprint, mFingerPrintListener
 * stays null and setDialogClickListener reports onFailed at once. Otherwise the caller sets the
 * listener and calls startVerify, which allows up to MAX_AVAILABLE_TIMES attempts. The identify
 * callbacks switch between the normal layout and the failed layout, and mIsTry decides whether the
 * try button restarts identification or closes the dialog.
 */
package com.evrovex.diary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.fingerprintidentify.FingerprintIdentify;
import com.evrovex.diary.widget.fingerprintidentify.base.BaseFingerprint;

/**
 * 指纹dialog
 */
public class FingerPrintDialogFragment extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Attempt limit passed to each startIdentify call, both from startVerify and from the retry
     * button.
     */
    private static final int MAX_AVAILABLE_TIMES = 3;
    private Context mContext;
    private LinearLayout mLlCommon;
    private TextView mTvDesc;
    private LinearLayout mLlVerifyPassword;
    private TextView mLlVerifyPassword1;
    private LinearLayout mLlCancel;
    private LinearLayout mLlFailed;
    private TextView mTvErrorMsg;
    private TextView mTvTry;

    private FingerprintIdentify mFingerPrintIdentify;
    private DialogClickListener mDialogClickListener = null;
    private BaseFingerprint.FingerprintIdentifyListener mFingerPrintListener = null;

    public interface DialogClickListener {
        void onFailed();

        void onSuccess();
    }

    /**
     * Set by the last failure callback: true makes tv_try start identification again, and false
     * makes it dismiss the dialog.
     */
    private boolean mIsTry = true;

    public FingerPrintDialogFragment(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FingerPrintDialogFragment(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected FingerPrintDialogFragment(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and set as the content; the window size and gravity are
        // applied after setContentView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fingerprint, null);
        setContentView(view);

        mLlCommon = (LinearLayout) view.findViewById(R.id.ll_common);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mLlVerifyPassword = (LinearLayout) view.findViewById(R.id.ll_verify_password);
        mLlCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        mLlFailed = (LinearLayout) view.findViewById(R.id.ll_failed);
        mTvErrorMsg = (TextView) view.findViewById(R.id.tv_error_msg);
        mTvTry = (TextView) view.findViewById(R.id.tv_try);
        mLlVerifyPassword1 = (TextView) view.findViewById(R.id.tv_verify_password1);

        mLlVerifyPassword.setOnClickListener(this);
        mLlCancel.setOnClickListener(this);
        mLlVerifyPassword1.setOnClickListener(this);
        mTvTry.setOnClickListener(this);

        // The back key and outside taps cannot close the dialog; it closes only through the cancel
        // view or through the try button after a lockout.
        setCancelable(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        initFingerPrint();
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.mDialogClickListener = listener;
        // Without hardware or an enrolled fingerprint, the caller is told now: the listener was
        // still null when initFingerPrint ran.
        if (mFingerPrintListener == null && mDialogClickListener != null) {
            mDialogClickListener.onFailed();
        }
    }

    private void setDesc(String msg) {
        if (mTvDesc != null) {
            mTvDesc.setText(msg);
        }
    }

    private void setErrorMsg(String msg) {
        if (mTvErrorMsg != null) {
            mTvErrorMsg.setText(msg);
        }
    }

    private void setVerifyPasswordVisible(boolean visible) {
        if (mLlVerifyPassword != null) {
            mLlVerifyPassword.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setFailedLayoutVisible(boolean visible) {
        if (mLlCommon != null && mLlFailed != null) {
            mLlCommon.setVisibility(visible ? View.GONE : View.VISIBLE);
            mLlFailed.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void startVerify() {
        setFailedLayoutVisible(false);
        setVerifyPasswordVisible(false);
        setDesc(mContext.getString(R.string.verify_fingerprint));
        mFingerPrintIdentify.startIdentify(MAX_AVAILABLE_TIMES, mFingerPrintListener);

    }

    /**
     * Leaves mFingerPrintListener null when the hardware is missing or no fingerprint is enrolled;
     * setDialogClickListener checks that null.
     */
    private void initFingerPrint() {
        mFingerPrintIdentify = new FingerprintIdentify(getContext());
        if (!mFingerPrintIdentify.isHardwareEnable()) {
            if (mDialogClickListener != null) {
                mDialogClickListener.onFailed();
            }
            return;
        } else {
            if (!mFingerPrintIdentify.isRegisteredFingerprint()) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onFailed();
                }
                return;
            }
        }

        mFingerPrintListener = new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                // Success only updates the text; closing the dialog is left to the caller's
                // onSuccess.
                setDesc(mContext.getString(R.string.verify_success));
                if (mDialogClickListener != null) {
                    mDialogClickListener.onSuccess();
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                setFailedLayoutVisible(false);
                setDesc(mContext.getString(R.string.verify_fingerprint_fail_try));
                setVerifyPasswordVisible(true);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Not locked means the attempts ran out, so tv_try offers a retry; locked means
                // the sensor is blocked, so tv_try reads cancel and mIsTry false makes it dismiss.
                if (!isDeviceLocked) {
                    setFailedLayoutVisible(true);
                    mIsTry = true;
                    setErrorMsg(mContext.getString(R.string.all_verify_not_pass));
                    mTvTry.setText(mContext.getString(R.string.try_again));
                } else {
                    setFailedLayoutVisible(true);
                    mIsTry = false;
                    setErrorMsg(mContext.getString(R.string.all_verify_not_pass_time));
                    mTvTry.setText(mContext.getString(R.string.cancel));
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                setFailedLayoutVisible(true);
                mIsTry = false;
                setErrorMsg(mContext.getString(R.string.all_verify_not_pass_time));
                mTvTry.setText(mContext.getString(R.string.cancel));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_try:
                // A running identification is cancelled before restarting or dismissing, so a new
                // session does not start on top of an active one.
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }

                // Retry repeats the steps of startVerify: normal layout, password option hidden,
                // prompt text, then a fresh identify.
                if (mIsTry) {
                    setFailedLayoutVisible(false);
                    setVerifyPasswordVisible(false);
                    setDesc(mContext.getString(R.string.verify_fingerprint));
                    mFingerPrintIdentify.startIdentify(MAX_AVAILABLE_TIMES, mFingerPrintListener);
                } else {
                    dismiss();
                }

                break;
            case R.id.tv_verify_password1:
            // Both password views cancel identification and pass control to the caller through
            // onFailed; the dialog itself stays open.
            case R.id.ll_verify_password:
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.onFailed();
                }
                break;
            case R.id.ll_cancel:
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key by returning true for it and lets every other key pass on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

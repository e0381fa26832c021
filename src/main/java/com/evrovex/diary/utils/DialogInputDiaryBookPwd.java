/*
 * Shows a modal dialog that unlocks the diary either when the user types the four-character
 * password saved in SPUtils or when a fingerprint check succeeds. showDialog inflates the layout
 * and gathers the four indicator images. It hands them to setListener, which compares typed text
 * and lights the indicators. It then decides whether to open the fingerprint dialog at once; if it
 * does not, showKeyboard raises the soft keyboard. Both unlock paths call the caller's
 * InputPassWordListener and then dismiss the dialog.
 */
package com.evrovex.diary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.BindingEmailActivity;
import com.evrovex.diary.activity.DiaryBookPassWordSettingActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.fragment.FingerPrintDialogFragment;
import com.evrovex.diary.widget.InputPasswordErrorToast;
import com.evrovex.diary.widget.NullMenuEditText;
import com.evrovex.diary.widget.dialog.DialogSendPwToEmail;
import com.evrovex.diary.widget.fingerprintidentify.FingerprintIdentify;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogInputDiaryBookPwd {

    /**
     * When isHomeAuthorized is true the fingerprint entry is hidden and fingerprint verification
     * is never started here. When it is false, verification opens straight away only if the
     * hardware exists, a fingerprint is enrolled and the "fingerprint" preference is true.
     */
    public static void showDialog(final Activity activity, final InputPassWordListener listener, boolean isHomeAuthorized) {
        final Dialog dialog = new Dialog(activity, R.style.myDialogNoAnimation);
        View itemView = View.inflate(activity, R.layout.dialog_input_diary_pwd, null);

        itemView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView pwdImage1 = itemView.findViewById(R.id.iv_pw1);
        final ImageView pwdImage2 = itemView.findViewById(R.id.iv_pw2);
        final ImageView pwdImage3 = itemView.findViewById(R.id.iv_pw3);
        final ImageView pwdImage4 = itemView.findViewById(R.id.iv_pw4);
        // The list order maps characters to indicators: the i-th typed character lights index i.
        // The list size, 4, is the length at which the password is checked.
        final List<ImageView> pwdTextList = new ArrayList<>();
        pwdTextList.add(pwdImage1);
        pwdTextList.add(pwdImage2);
        pwdTextList.add(pwdImage3);
        pwdTextList.add(pwdImage4);
        final NullMenuEditText etPwd = itemView.findViewById(R.id.et_pwd);
        setListener(activity, dialog, pwdTextList, etPwd, listener);
        dialog.setContentView(itemView);
        // Set to true only when fingerprint verification opens automatically. The keyboard at the
        // end of this method is raised only when it stays false.
        boolean isFingerPrintStart = false;
        // The dialog can be closed only by the close icon or by a successful unlock, not by
        // touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        itemView.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bound email the user is sent to the binding screen with type 1.
                // Otherwise a dialog for sending the password to that email is shown.
                String email = SPUtils.getString("user_banding_email", "");
                if (TextUtils.isEmpty(email)) {
                    Intent intent = new Intent(activity, BindingEmailActivity.class);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                } else {
                    DialogSendPwToEmail dialog = new DialogSendPwToEmail(activity);
                    dialog.show();
                }
            }
        });
        FingerprintIdentify fingerprintIdentify = new FingerprintIdentify(activity);
        // tv_fingerprint is hidden when there is no hardware, no enrolled fingerprint, or when
        // isHomeAuthorized is true. It is shown only in the remaining case.
        if (fingerprintIdentify.isHardwareEnable()) {
            if (fingerprintIdentify.isRegisteredFingerprint()) {
                if (isHomeAuthorized) {
                    itemView.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.tv_fingerprint).setVisibility(View.VISIBLE);
                    boolean hasFingerPrint = (boolean) SPUtils.get("fingerprint", false);
                    if (hasFingerPrint) {
                        isFingerPrintStart = true;
                        final FingerPrintDialogFragment mFingerPrintDialog = new FingerPrintDialogFragment(activity);
                        mFingerPrintDialog.show();
                        mFingerPrintDialog.startVerify();
                        mFingerPrintDialog.setDialogClickListener(new FingerPrintDialogFragment.DialogClickListener() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onInputSuccess();
                                }
                                mFingerPrintDialog.dismiss();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed() {
                                mFingerPrintDialog.dismiss();
                            }
                        });
                    }
                }
            } else {
                itemView.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
            }
        } else {
            itemView.findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
        }

        // The "fingerprint" preference is read again at click time. If it is off, the click does
        // not verify anything. It hides the keyboard and opens login when there is no user id, or
        // the password-setting screen otherwise.
        itemView.findViewById(R.id.tv_fingerprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasFingerPrint = (boolean) SPUtils.get("fingerprint", false);
                if (hasFingerPrint) {
                    final FingerPrintDialogFragment mFingerPrintDialog = new FingerPrintDialogFragment(activity);
                    mFingerPrintDialog.show();
                    mFingerPrintDialog.startVerify();
                    mFingerPrintDialog.setDialogClickListener(new FingerPrintDialogFragment.DialogClickListener() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onInputSuccess();
                            }
                            mFingerPrintDialog.dismiss();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailed() {
                            mFingerPrintDialog.dismiss();
                        }
                    });
                } else {
                    hideKeyboard(etPwd);
                    String userId = SPUtils.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        LoginUtils loginUtils = new LoginUtils(activity);
                        loginUtils.login(activity);
                    } else {
                        activity.startActivity(new Intent(activity, DiaryBookPassWordSettingActivity.class));
                    }
                }
            }
        });
        if (!isFingerPrintStart) {
            showKeyboard(etPwd);
        }
    }

    /**
     * 自动弹出键盘
     */
    private static void showKeyboard(final EditText et) {
        // The task runs once, 300 ms after this call, on the Timer's own thread. Focus and
        // showSoftInput must run on the UI thread, so they are posted to the main looper.
        // Cancelling the timer after its single run lets the Timer thread end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs only once on this thread, so prepare is not called twice on the
                // same thread, which would throw.
                Looper.prepare();
                final InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            et.requestFocus();
                            inputManager.showSoftInput(et, 0);
                        }
                    });
                }
                timer.cancel();
            }
        }, 300);
    }

    private static void hideKeyboard(EditText mPwdEt) {
        // Hiding uses the field's window token, so it works only while the field is attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) mPwdEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPwdEt.getWindowToken(), 0);
        }
    }

    /**
     * Wires the password field: a text watcher turns indicators on and checks the password, and a
     * key listener turns indicators off after a delete.
     */
    private static void setListener(final Activity activity, final Dialog dialog, final List<ImageView> pwdTextList,
                                    final NullMenuEditText etPwd, final InputPassWordListener listener) {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The saved password is read on every change, so the comparison always uses
                    // the current stored value.
                    String pwd = etPwd.getText().toString();
                    String diaryPw = SPUtils.getString(Constants.DIARY_BOOK_PW, "");
                    for (int i = 0; i < pwd.length(); ++i) {
                        pwdTextList.get(i).setVisibility(View.VISIBLE);
                    }
                    // Example: stored "1234" and typed "1234" lights all four indicators; after
                    // 100 ms the listener fires and the dialog closes. Typing "1235" instead shows
                    // the error toast, clears the field, and hides all indicators 100 ms later.
                    if (pwd.length() == pwdTextList.size()) {
                        if (pwd.equals(diaryPw)) {
                            DiaryApplication.mApplication.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onInputSuccess();
                                    }
                                    dialog.dismiss();
                                }
                            }, 100);
                        } else {
                            InputPasswordErrorToast.show(activity);
                            // Clearing the text fires onTextChanged again with length 0. That pass
                            // lights nothing and skips the check, so the indicators are turned off
                            // only by the delayed loop below.
                            etPwd.setText("");
                            DiaryApplication.mApplication.postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    for (ImageView pwImage : pwdTextList) {
                                        pwImage.setVisibility(View.GONE);
                                    }
                                }
                            }, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // The text watcher only ever turns indicators on, so on release of the delete
                    // key this turns off every indicator from the current length to the end. For
                    // example, text "12" hides indices 2 and 3.
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        //删除最后一个字符
                        for (int j = etPwd.getText().length(); j < pwdTextList.size(); j++) {
                            pwdTextList.get(j).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the delete itself to the EditText.
                return false;
            }
        });
    }

    /**
     * Called after a correct typed password or a successful fingerprint scan, before the password
     * dialog is dismissed.
     */
    public interface InputPassWordListener {
        void onInputSuccess();
    }
}

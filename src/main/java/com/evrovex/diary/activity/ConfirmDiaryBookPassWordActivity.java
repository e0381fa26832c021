/*
 * Screen that turns off the diary-book password after the user re-enters it. The user types into a
 * hidden edit field, and four dot images show how many characters have been typed. When the fourth
 * character arrives, the text is compared with the password stored through SPUtils. On a match, a
 * request is sent to the server. If the server reports success, the stored password is cleared, a
 * page-update event is posted and the screen closes. resetUI, oldPwdErrorUI and clearText return
 * the screen to its empty input state after a failure or a wrong entry.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookPwdEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.NullMenuEditText;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConfirmDiaryBookPassWordActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_pwd_tip)
    TextView tvPwdTip;
    @Bind(R.id.iv_pw1)
    ImageView ivPw1;
    @Bind(R.id.iv_pw2)
    ImageView ivPw2;
    @Bind(R.id.iv_pw3)
    ImageView ivPw3;
    @Bind(R.id.iv_pw4)
    ImageView ivPw4;
    @Bind(R.id.et_pwd)
    NullMenuEditText etPwd;
    @Bind(R.id.back)
    ImageView ivBack;
    /**
     * Holds the dot images in order ivPw1 to ivPw4. Index i stands for the i-th typed character,
     * and the list size of 4 sets the password length.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * Set to the entered text once it matches the stored password. While it is non-empty, the
     * watcher sends no further requests. resetUI empties it again.
     */
    private String mOldPwd;
    private String mPwd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_diary_book_pwd);
        ButterKnife.bind(this);
        title.setText("关闭手帐本密码");
        Utils.popKeyboard(etPwd);
        // The list must be filled before resetUI and initListener, because clearText hides its
        // entries and the watcher indexes into it. resetUI also runs before the listeners are
        // attached, so its setText("") does not reach the watcher.
        mPwdTextList.add(ivPw1);
        mPwdTextList.add(ivPw2);
        mPwdTextList.add(ivPw3);
        mPwdTextList.add(ivPw4);
        resetUI();
        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String pwd = etPwd.getText().toString();
                    // Any text longer than four characters is ignored and the dots are left as
                    // they are.
                    if (pwd.length() > mPwdTextList.size()) {
                        return;
                    }
                    // Only reveals dots. Hiding them after a deletion is done by the key listener
                    // below.
                    for (int i = 0; i < pwd.length(); i++) {
                        mPwdTextList.get(i).setVisibility(View.VISIBLE);
                    }
                    // Example: typing the fourth character gives length 4 == size 4. With mOldPwd
                    // still empty, the comparison runs. While a request is pending, mOldPwd is
                    // non-empty, so a new fourth character does nothing.
                    if (pwd.length() == mPwdTextList.size() && TextUtils.isEmpty(mOldPwd)) {
                        // If no password is stored, the default is returned, which a
                        // four-character entry cannot equal, so the entry is treated as wrong.
                        if (pwd.equals(SPUtils.get(Constants.DIARY_BOOK_PW, ""))) {
                            mOldPwd = pwd;
                            // The pending dialog is dismissed in both the success and the error
                            // callback.
                            AlertDialog diarydialog = DialogShower.showPending(ConfirmDiaryBookPassWordActivity.this);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("status", "1");
                            RetrofitHelper.getDiaryApi().setDiaryBookPwd(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<DiaryBookPwdEntity>() {
                                        @Override
                                        public void call(DiaryBookPwdEntity diaryBookPwdEntity) {
                                            diarydialog.dismiss();
                                            // Only reCode "0" counts as success. The local
                                            // password is emptied and DiaryBookPageUpdateEvent is
                                            // posted so subscribers can refresh before this
                                            // activity finishes.
                                            if ("0".equals(diaryBookPwdEntity.reCode)) {
                                                CustomToask.showToast(getString(R.string.modify_success));
                                                SPUtils.put(Constants.DIARY_BOOK_PW, "");
                                                RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                                                ConfirmDiaryBookPassWordActivity.this.finish();
                                            } else {
                                                CustomToask.showToast(getString(R.string.modify_fail));
                                                // resetUI empties mOldPwd, so the user can type the
                                                // code again and retry the request.
                                                resetUI();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            diarydialog.dismiss();
                                            CustomToask.showNotNetworkToast();
                                            throwable.printStackTrace();
                                            // A network error also resets the screen, so the next
                                            // four characters trigger a fresh check.
                                            resetUI();
                                        }
                                    });
                        } else {
                            // mOldPwd stays empty here, so the next four characters are checked
                            // again.
                            oldPwdErrorUI();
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
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                try {
                    // On release of the delete key, hides every dot from the current length up.
                    // Example: text of length 2 hides indexes 2 and 3. Returning false lets the
                    // edit field still perform the deletion.
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == keyEvent.getAction()) {
                        for (int j = etPwd.getText().length(); j < mPwdTextList.size(); j++) {
                            mPwdTextList.get(j).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

    }

    private void resetUI() {
        // Clearing mOldPwd re-enables the comparison in the watcher.
        mPwd1 = mOldPwd = "";
        clearText();
        // Restores the normal tip colour and prompt after oldPwdErrorUI changed them.
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        tvPwdTip.setText(getString(R.string.please_input_old_pwd));
    }

    private void oldPwdErrorUI() {
        // Shows the wrong-password message in the error colour and shakes it. The input is then
        // cleared for another try.
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.error_old_pwd));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(animation);
        clearText();
    }


    private void clearText() {
        // Clearing the text fires onTextChanged with an empty string, which makes no dot visible.
        etPwd.setText("");
        // All four dots are hidden after a 100 ms delay through the application's postDelay rather
        // than immediately.
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {

                for (ImageView pw : mPwdTextList) {
                    pw.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Bound twice: by this annotation and by the generated binder, which both route the back icon
     * to finish.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the same class name, so the onResume and onPause
        // calls pair up in the analytics.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

/*
 * Runs a three-step change of the four-character diary book password on a single input field: the
 * old password is checked against the value kept in SPUtils, and then a new one is typed twice.
 * The text watcher drives the steps, using which of mOldPwd and mPwd1 are still empty as its
 * state, and each complete entry clears the field for the next one. A matching pair goes to the
 * diary API; on success the new value is saved locally and a DiaryBookPageUpdateEvent is posted
 * before the screen closes, while a failure sends the user back to the first step.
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
import rx.schedulers.Schedulers;

public class UpdateDiaryBookPassWordActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_pwd_tip)
    TextView tvPwdTip;
    @Bind(R.id.et_pwd)
    NullMenuEditText etPwd;
    @Bind(R.id.back)
    ImageView ivBack;
    @Bind(R.id.iv_pw1)
    ImageView ivPw1;
    @Bind(R.id.iv_pw2)
    ImageView ivPw2;
    @Bind(R.id.iv_pw3)
    ImageView ivPw3;
    @Bind(R.id.iv_pw4)
    ImageView ivPw4;

    /**
     * Dots in typing order, where index j shows that character j has been entered; the list's
     * size, 4 once onCreate fills it, is the entry length every step waits for.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();

    // 原来的密码 ，新输入密码1 ，新输入密码2
    private String mOldPwd, mPwd1, mPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_diary_book_pwd);
        ButterKnife.bind(this);

        title.setText(getString(R.string.modify_diary_book_pwd));

        Utils.popKeyboard(etPwd);

        mPwdTextList.add(ivPw1);
        mPwdTextList.add(ivPw2);
        mPwdTextList.add(ivPw3);
        mPwdTextList.add(ivPw4);

        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                try {
                    String pwd = etPwd.getText().toString();

                    // Text longer than the row of dots is ignored: no dot changes and no step
                    // runs.
                    if (pwd.length() > mPwdTextList.size()) {
                        return;
                    }

                    // Only shows dots; hiding them after a deletion is left to the key listener
                    // below and to clearText.
                    for (int j = 0; j < pwd.length(); j++) {
                        mPwdTextList.get(j).setVisibility(View.VISIBLE);
                    }

                    // A full entry decides the step. With a stored password of 1234, typing 1234
                    // sets mOldPwd, typing 5678 sets mPwd1, and typing 5678 again saves, while
                    // typing 5679 instead clears mPwd1 and mPwd2, so the next entry counts as the
                    // first new password again and mOldPwd is kept.
                    if (pwd.length() == mPwdTextList.size()) {
                        if (TextUtils.isEmpty(mOldPwd)) {
                            // A wrong old password leaves mOldPwd empty, so the next full entry is
                            // checked against the stored value again.
                            if (pwd.equals(SPUtils.get(Constants.DIARY_BOOK_PW, ""))) {
                                mOldPwd = pwd;
                                newPwdUI(getString(R.string.please_input_new_pwd));
                            } else {
                                oldPwdErrorUI();
                            }
                        } else if (TextUtils.isEmpty(mPwd1)) {
                            mPwd1 = pwd;
                            newPwdUI(getString(R.string.again_input_new_pwd));
                        } else {
                            mPwd2 = pwd;
                            if (mPwd1.equals(mPwd2)) {
                                requestSavePwd();
                            } else {
                                newPwdErrorUI();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        // On key-up the characters are already deleted, so the new length is the
                        // index of the first dot to hide. For example, 3 characters become 2, which
                        // hides index 2 onward, from the third dot.
                        for (int j = etPwd.getText().length(); j < mPwdTextList.size(); j++) {
                            mPwdTextList.get(j).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the key unconsumed, so the field still performs the
                // deletion itself.
                return false;
            }
        });

    }

    /**
     * Shows a pending dialog, sends mPwd1 under the key pwd on an IO thread and handles the reply
     * on the main thread; the dialog is dismissed on both the success and the error path.
     */
    private void requestSavePwd() {
        /* 保存提示 */
        AlertDialog dialog = DialogShower.showPending(UpdateDiaryBookPassWordActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("pwd", mPwd1);
        RetrofitHelper.getDiaryApi()
                .setDiaryBookPwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookPwdEntity -> {
                    dialog.dismiss();
                    // Only a reCode of "0" counts as success, and only then is the stored password
                    // replaced; any other code shows a failure toast and restarts from the
                    // old-password step.
                    if ("0".equals(diaryBookPwdEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.modify_success));
                        SPUtils.put(Constants.DIARY_BOOK_PW, mPwd1);
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.modify_fail));
                        resetUI();
                    }
                }, throwable -> {
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    resetUI();
                });
    }

    /**
     * Sets all three entries to empty strings, which the watcher's isEmpty checks read as the
     * old-password step, and restores the neutral tip.
     */
    private void resetUI() {
        mOldPwd = "";
        mPwd1 = "";
        mPwd2 = "";
        clearText();
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        tvPwdTip.setText(getString(R.string.please_input_old_pwd));
    }

    /**
     * Keeps mOldPwd, so after a mismatch only the new password has to be typed again, twice.
     */
    private void newPwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.pwd_not_same));
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(shake);

        mPwd1 = "";
        mPwd2 = "";
        clearText();
    }

    private void newPwdUI(String tip) {
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        tvPwdTip.setText(tip);
        clearText();
    }

    private void oldPwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.error_old_pwd));
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(shake);
        clearText();
    }

    /**
     * setText fires the watcher with empty text, which does nothing at length 0. The dots are
     * hidden by a task passed to DiaryApplication.postDelay with 100 instead of at once, so after
     * a complete entry the full row stays visible briefly before it clears.
     */
    private void clearText() {
        etPwd.setText("");
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                for (ImageView pw : mPwdTextList) {
                    pw.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so MobclickAgent sees each
        // visit to this screen as a start and an end.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}

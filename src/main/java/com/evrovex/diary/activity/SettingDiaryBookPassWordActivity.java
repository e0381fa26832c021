/*
 * Lets the user set a four-character diary-book password by typing it twice, with four dot images
 * showing how many characters are in the field. A text watcher shows the dots. At full length it
 * either stores the first entry or compares the second with it. A match sends the password to the
 * server and a mismatch clears both entries and shakes a red tip. A reCode of "0" posts a
 * page-update event, stores the password through SPUtils and closes the screen. Any other code or
 * a request error resets the screen to the first entry.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingDiaryBookPassWordActivity extends SwipeBackActivity {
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
    EditText etPwd;

    /**
     * Dot images in display order; their count of four sets the required password length, and dot
     * i stands for character i.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * First entry; while it is null or empty the watcher treats the next full-length text as the
     * first pass rather than the confirmation.
     */
    private String mPwd1;
    /**
     * Second entry, filled only when the field reaches full length on the confirmation pass.
     */
    private String mPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_diary_book_pwd);
        ButterKnife.bind(this);
        title.setText(getString(R.string.set_pwd_lock));
        Utils.popKeyboard(etPwd);
        // The order matters, since the watcher shows dot i for character i and the key listener
        // hides from index length onward.
        mPwdTextList.add(ivPw1);
        mPwdTextList.add(ivPw2);
        mPwdTextList.add(ivPw3);
        mPwdTextList.add(ivPw4);
        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception is printed and that change is dropped, for example the index error
                // from get(i) if more than four characters arrive at once.
                try {
                    String pwd = etPwd.getText().toString();
                    for(int i=0;i<pwd.length();i++){
                        mPwdTextList.get(i).setVisibility(View.VISIBLE);
                    }
                    // Acts only at exactly four characters. For example, typing 1234 with mPwd1
                    // empty stores "1234" and asks again. Typing 1234 again saves it, while 1235
                    // wipes both entries and starts over at the first pass.
                    if(pwd.length()== mPwdTextList.size()){
                        if(TextUtils.isEmpty(mPwd1)){
                            mPwd1 = pwd;
                            // clearText's setText("") fires this watcher again with empty text,
                            // which shows no dots and matches no branch.
                            clearText();
                            confirmPwdUI();
                        }else{
                            mPwd2 = pwd;
                            if(mPwd1.equals(mPwd2)){
                                requestSavePwd();
                            }else{
                                clearPwd();
                                pwdErrorUI();
                            }
                        }
                    }
                }catch (Exception e){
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
                    if(keyCode==KeyEvent.KEYCODE_DEL){
                        if(KeyEvent.ACTION_UP==event.getAction()){
                            // On key-up the deleted characters are already gone, so the text length
                            // equals the index of the first dot to hide. For example, with 3 digits
                            // typed, delete leaves length 2 and hides from dot index 2, the third dot.
                            // Returning false lets the field still handle the key.
                            for (int j = etPwd.getText().length(); j < mPwdTextList.size(); j++) {
                                mPwdTextList.get(j).setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void confirmPwdUI() {
        tvPwdTip.setText(getString(R.string.again_input_pwd));
        // Grey is used here and in resetUI, replacing the red left by pwdErrorUI.
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
    }

    /**
     * Sends mPwd1 under the key "pwd". The request runs on the io scheduler and both callbacks run
     * on the main thread, where they dismiss the pending dialog before touching views.
     */
    private void requestSavePwd() {
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        map.put("pwd",mPwd1);
        RetrofitHelper.getDiaryApi().setDiaryBookPwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBookPwdEntity -> {
                    dialog.dismiss();
                    // Only a reCode of "0" counts as success. The update event is posted before
                    // the password is stored locally and the screen closes.
                    if("0".equals(diaryBookPwdEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.set_success));
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        SPUtils.put(Constants.DIARY_BOOK_PW, mPwd1);
                        finish();
                    }else{
                        CustomToask.showToast(getString(R.string.set_fail));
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
     * Returns to the first-entry state: clearPwd empties both entries, so the next four characters
     * become mPwd1 again.
     */
    private void resetUI() {
        tvPwdTip.setText(getString(R.string.please_set_simple_pwd));
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        clearPwd();
    }

    /**
     * The red colour stays until confirmPwdUI or resetUI sets grey again.
     */
    private void pwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.pwd_not_same));
        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(shakeAnim);
    }

    /**
     * Empties the field and hides every dot but keeps mPwd1, which lets the first entry carry over
     * to the confirmation pass.
     */
    private void clearText(){
        etPwd.setText("");
        for (ImageView imageView : mPwdTextList) {
            imageView.setVisibility(View.GONE);
        }
    }
    private void clearPwd(){
        // Empty rather than null; TextUtils.isEmpty treats both as the first pass.
        mPwd1 = "";
        mPwd2 = "";
        clearText();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Leaves without saving anything, whatever has been typed.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so each visit is reported as
        // one page view.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected  void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

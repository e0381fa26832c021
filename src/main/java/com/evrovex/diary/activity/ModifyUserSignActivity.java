/*
 * Edits the personal signature. initView loads the stored "user_sign" value into the input, shows
 * how many of 24 characters remain, and keeps that count current as the text changes. Pressing
 * save calls modifySign with no local check. A reply code of "0" stores the text, posts a
 * LoginEvent with the refreshed profile and closes the page, while a request error shows a failure
 * toast and leaves the page open. Umeng page timing wraps onResume and onPause.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改个人签名
 */
public class ModifyUserSignActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.right_text)
    TextView mSave;

    @Bind(R.id.info)
    EditText mInfo;

    @Bind(R.id.num)
    TextView mNum;

    /**
     * Held as a Context so that the posted keyboard Runnable can cast it back to Activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_sign);
        ButterKnife.bind(this);

        mContext = this;
        initView();
    }

    private void initView() {
        // An empty string when no signature has been stored yet.
        String sign = SPUtils.get("user_sign", "").toString();

        mTitle.setText(getString(R.string.set_sign));
        mSave.setText(getString(R.string.save));
        mSave.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mInfo.setText(sign);
        if (!TextUtils.isEmpty(sign)) {
            // The remaining count is 24 minus the current length, placed between two string
            // resources; a 10-character signature shows 14.
            mNum.setText(getString(R.string.you_can_input_tip1) + (24 - sign.length()) + getString(R.string.you_can_input_tip2));

            try {
                mInfo.setSelection(sign.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty signature gets its own prompt string instead of the computed count.
            mNum.setText(getString(R.string.you_can_input_tip));
        }

        //显示剩余可输入的字数
        mInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole text s on every change, so pastes and deletions update
                // the count as well.
                mNum.setText(getString(R.string.you_can_input_tip1) + (24 - s.length())  + getString(R.string.you_can_input_tip2));
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Utils.hideOrShowKeybord((Activity) mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                //保存
                modifySign();
                break;
            default:
                break;
        }
    }

    private void modifySign() {
        RetrofitHelper.getUserApi().modifySign(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only "0" counts as success. Any other code shows nothing and keeps the page
                    // open.
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_sign_success));

                        SPUtils.put("user_sign", mInfo.getText().toString());

                        // The new signature goes in as the ninth argument, and every other profile
                        // field comes from SPUtils.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                mInfo.getText().toString(),
                                SPUtils.get("userid", "").toString(),
                                true
                        ));
                        finish();
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(getString(R.string.update_fail));
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit to the page is timed under the class
        // name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

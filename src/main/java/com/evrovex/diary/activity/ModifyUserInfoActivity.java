/*
 * Lets the user edit either the nickname or the age, chosen by the "type" extra, and sends the new
 * value to the server. onCreate binds the views and calls initView, which sets the title, hint,
 * input type and starting text from the intent. onClick checks the input and calls modifyNickName
 * or modifyAge. On a reply code of "0" these store the value in SPUtils, post a LoginEvent with
 * the refreshed profile on the RxBus and close the page. Umeng page timing starts in onResume and
 * ends in onPause.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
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
 * 修改用户信息页面
 */

// type：0 修改昵称；1 修改年龄
// info：修改的信息
public class ModifyUserInfoActivity extends SwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.right_text)
    TextView mSave;

    @Bind(R.id.info)
    EditText mInfo;

    /**
     * Held as a Context so that the posted keyboard Runnable can cast it back to Activity.
     */
    private Context mContext;
    /**
     * 0 means nickname and 1 means age. It is set once in initView and read again in onClick to
     * pick both the check and the request. Any other value leaves the title unset and makes the
     * save button do nothing.
     */
    private int mType;
    /**
     * The value passed in by the caller, or null when that extra is absent.
     */
    private String info; //用户原有的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        // This must come after setContentView so that the @Bind fields can be found, and before
        // initView, which uses them.
        ButterKnife.bind(this);

        mContext = this;
        initView();
    }

    private void initView() {
        // A missing "type" extra defaults to 0, so the page opens in nickname mode.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            //修改昵称
            info = getIntent().getStringExtra("nickname");
            mTitle.setText(getString(R.string.set_nickname));

        } else if (mType == 1) {
            //修改年龄
            info = getIntent().getStringExtra("age");
            mTitle.setText(getString(R.string.set_age));
            mInfo.setHint(getString(R.string.please_set_age));
            // Age mode limits the keyboard to digits, while nickname mode keeps the layout's own
            // hint and input type.
            mInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mSave.setText(getString(R.string.save));
        mSave.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mInfo.setText(info);
        // Puts the cursor after the existing text; for "25" the selection becomes 2. The guard
        // skips this when info is null or empty.
        if (!TextUtils.isEmpty(info)) {
            try {
                mInfo.setSelection(info.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Makes the right compound drawable work as a clear button: an ACTION_UP whose x lies
        // within the drawable's width, left of the right padding, empties the text. For example,
        // with width 600, padding 20 and a 40-wide drawable, touches at x > 540 clear it.
        // Returning false lets the EditText still handle the touch itself.
        mInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                Drawable drawableRight = mInfo.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (event.getX() > mInfo.getWidth() - mInfo.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    mInfo.setText("");
                }
                return false;
            }
        });

        // Posted so that the keyboard toggle runs on a later main-thread pass rather than inside
        // onCreate.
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
                if (mType == 0) {
                    //昵称不能为空，也不能是空格
                    String str = mInfo.getText().toString();
                    // A nickname is refused when it is empty or only whitespace that trim removes,
                    // such as "   ". It is also refused when it contains a full-width space
                    // (U+3000) anywhere, even between other characters.
                    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim()) || str.contains("　")) {
                        CustomToask.showToast(getString(R.string.please_input_nickname));
                        return;
                    }
                    modifyNickName();
                } else if (mType == 1) {
                    String str = mInfo.getText().toString();
                    // The age only has to be non-empty; no numeric range is checked here.
                    if(TextUtils.isEmpty(str)){
                        CustomToask.showToast(getString(R.string.please_input_age));
                        return;
                    }
                    modifyAge();
                }
                break;
            default:
                break;
        }
    }

    private void modifyNickName() {
        // The request runs on the io scheduler and the result is handled on the main thread. On
        // error a failure message is shown and the page stays open.
        RetrofitHelper.getUserApi().modifyNickName(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" counts as success. Any other code shows nothing and leaves
                    // the page open.
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_nickname_success));

                        //修改本地保存的昵称
                        SPUtils.put("user_nickname", mInfo.getText().toString());

                        // The profile event is rebuilt from the stored values, with the new
                        // nickname in sixth place, taken from the field.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                mInfo.getText().toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("user_sign", "").toString(),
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

    private void modifyAge() {
        // Follows the same flow as modifyNickName: the request runs on the io scheduler, results
        // come back on the main thread, and errors show the failure toast while the page stays
        // open.
        RetrofitHelper.getUserApi().modifyAge(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any code other than "0" is ignored, so the stored age stays as it was.
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_age_success));

                        //修改本地保存的年龄
                        SPUtils.put("user_age", mInfo.getText().toString());

                        // The new age goes in as the second argument, and every other field comes
                        // from SPUtils.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                mInfo.getText().toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("user_sign", "").toString(),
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

/*
 * Shows one bound sign-in method, either a phone number or a "qq", "weixin" or "weibo" account, as
 * chosen by the "type" extra, and lets the user unbind it or reset the password. initView fills
 * the title and either the phone section or the third-party section from values kept in SPUtils.
 * Tapping more opens a bottom popup. Its unbind entry counts the stored bindings with getBindNum;
 * when more than one exists, it confirms through UnBindDialog and calls the unbind API. A
 * successful unbind clears the matching stored key, clears the whole stored login when that method
 * is the current login type, posts events on RxBus and closes the screen.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.AccountBindEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.UnBindConfirmDialog;
import com.evrovex.diary.widget.UnBindDialog;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountInfoActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.mobile_layout)
    LinearLayout mMobileLayout;
    @Bind(R.id.mobile)
    TextView mMobile;
    @Bind(R.id.reset_pwd)
    TextView mResetPwd;
    @Bind(R.id.third_layout)
    LinearLayout mThirdLayout;
    @Bind(R.id.third_img)
    ImageView mThirdImg;
    @Bind(R.id.bind_type)
    TextView mBindType;
    @Bind(R.id.tv_username)
    TextView mUserName;
    @Bind(R.id.third_bind_tip)
    TextView mThirdBindTip;

    /**
     * Recreated on every tap of more. dismissPopupWindow reads it, so it holds only the latest
     * popup.
     */
    private PopupWindow window;
    private View mPopupView;

    /**
     * Value of the "type" extra. initView recognises only "mobile", "qq", "weixin" and "weibo";
     * any other value, null included, leaves the layout's own texts and both sections visible.
     */
    private String mType;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_info);
        // Binding must follow setContentView and come before initView, which writes to the bound
        // fields.
        ButterKnife.bind(this);
        mContext = BindAccountInfoActivity.this;
        initView();
    }

    private void initView() {
        mType = getIntent().getStringExtra("type");
        // The phone case hides the third-party section and the more button, which is the only way
        // into the unbind popup.
        if ("mobile".equals(mType)) {
            mThirdLayout.setVisibility(View.GONE);
            mTitle.setText(getString(R.string.bind_mobile));
            mMobile.setText(getString(R.string.mobile) + ":" + SPUtils.get("mobile", "").toString());
            mMore.setVisibility(View.GONE);
        } else if ("qq".equals(mType)) {
            mMobileLayout.setVisibility(View.GONE);
            mTitle.setText(getString(R.string.bind_qq));
            mThirdImg.setBackgroundResource(R.mipmap.binded_qq);
            mBindType.setText(getString(R.string.qq));
            mUserName.setText(SPUtils.get("qq_bind", "").toString());
            mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.qq) + getString(R.string.bind_third_account_tip2));
        } else if ("weixin".equals(mType)) {
            mMobileLayout.setVisibility(View.GONE);
            mTitle.setText(getResources().getString(R.string.bind_weixin));
            mThirdImg.setBackgroundResource(R.mipmap.binded_wx);
            mBindType.setText(getResources().getString(R.string.weixin));
            mUserName.setText(SPUtils.get("weixin_bind", "").toString());
            mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.weixin) + getString(R.string.bind_third_account_tip2));
        } else if ("weibo".equals(mType)) {
            mMobileLayout.setVisibility(View.GONE);
            mTitle.setText(getString(R.string.bind_weibo));
            mThirdImg.setBackgroundResource(R.mipmap.binded_sina);
            mBindType.setText(getString(R.string.weibo));
            mUserName.setText(SPUtils.get("sina_bind", "").toString());
            mThirdBindTip.setText(getString(R.string.bind_third_account_tip1) + getString(R.string.weibo) + getString(R.string.bind_third_account_tip2));
        }

        // Listeners are set for every type, even on a view that was hidden above.
        mMore.setOnClickListener(this);
        mResetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.more:
                mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_unbind_account, null);
                // Creates a full-width, content-high popup and anchors it at the bottom of the
                // screen. The fully transparent ColorDrawable gives it a background with no
                // visible colour.
                window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setFocusable(true);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
                window.setAnimationStyle(R.style.mypopwindow_anim_style);
                window.showAtLocation((View) this.findViewById(R.id.more), Gravity.BOTTOM, 0, 0);

                // The activity dims to half opacity while the popup is up. The dismiss listener
                // restores 1f however the popup is closed.
                backgroundAlpha(this, 0.5f);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(BindAccountInfoActivity.this, 1f);
                    }
                });

                final TextView unbind = (TextView) mPopupView.findViewById(R.id.unbind);
                TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);

                unbind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before any dialog opens, which also undoes the
                        // dimming through the dismiss listener.
                        dismissPopupWindow();
                        // More than one binding means another way to sign in remains after this
                        // one goes. For example, a stored mobile and qq_bind give 2 and show
                        // UnBindDialog. With 1 or 0, only UnBindConfirmDialog is shown and nothing
                        // is unbound here.
                        int bindNum = getBindNum();
                        if (bindNum > 1) {
                            final UnBindDialog unBindDialog = new UnBindDialog(mContext, mType);
                            unBindDialog.setClicklistener(new UnBindDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // The request runs on the I/O scheduler and delivers on the
                                    // main thread, because the handlers show toasts, write
                                    // preferences and finish the activity. On a reCode other than
                                    // "0", or on an error, the dialog stays open and only a toast
                                    // is shown.
                                    RetrofitHelper.getUserApi().unbind(mType)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(entity -> {
                                                if ("0".equals(entity.reCode)) {
                                                    CustomToask.showToast(getString(R.string.unbind_success));
                                                    if ("mobile".equals(mType)) {
                                                        SPUtils.put("mobile", "");
                                                    } else if ("qq".equals(mType)) {
                                                        SPUtils.put("qq_bind", "");
                                                    } else if ("weixin".equals(mType)) {
                                                        SPUtils.put("weixin_bind", "");
                                                    } else if ("weibo".equals(mType)) {
                                                        SPUtils.put("sina_bind", "");
                                                    }

                                                    // The isEmpty check keeps a null type from throwing
                                                    // and stops an empty type from matching an empty
                                                    // stored login type.
                                                    if (!TextUtils.isEmpty(mType) && mType.equals(SPUtils.get("user_login_type", "").toString())) {
                                                        // 解绑当前登录方式，就是退出登录
                                                        SPUtils.put("user_sex", "");
                                                        // Every stored profile and binding value is cleared
                                                        // and is_login is set to false. A LoginEvent with
                                                        // empty fields and false is then posted so that
                                                        // subscribers see a sign-out.
                                                        SPUtils.put("user_login_type", "");
                                                        SPUtils.put("user_nickname", "");
                                                        SPUtils.put("user_icon", "");
                                                        SPUtils.put("mobile", "");
                                                        SPUtils.put("userid", "");
                                                        SPUtils.put("qq_bind", "");
                                                        SPUtils.put("weixin_bind", "");
                                                        SPUtils.put("sina_bind", "");
                                                        SPUtils.put("user_sign", "");
                                                        SPUtils.put("user_birth", "");
                                                        SPUtils.put("user_uid", "");
                                                        SPUtils.put("is_login", false);
                                                        RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "", "", "", "", "", false));
                                                    }
                                                    // Posted on every successful unbind, whether or not
                                                    // it signed the user out, with the unbound type and
                                                    // an empty name.
                                                    RxBus.getInstance().post(new AccountBindEvent(mType, ""));

                                                    // The dialog is dismissed before finish so it is not
                                                    // left attached to the closing activity.
                                                    unBindDialog.dismiss();
                                                    finish();
                                                } else {
                                                    CustomToask.showToast(entity.reMsg);
                                                }
                                            }, e -> {
                                                e.printStackTrace();
                                                CustomToask.showToast(getString(R.string.operation_fail));
                                            });
                                }

                                @Override
                                public void doCancel() {
                                    unBindDialog.dismiss();
                                }
                            });
                            unBindDialog.show();
                        } else {
                            UnBindConfirmDialog confirmDialog = new UnBindConfirmDialog(mContext);
                            confirmDialog.show();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopupWindow();
                    }
                });
                break;
            case R.id.reset_pwd:
                // Opens LekuRegisterActivity with "type" set to "reset".
                Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                intent.putExtra("type", "reset");
                startActivity(intent);
                break;
        }
    }

    /**
     * Does nothing when no popup has been created yet or when it is already closed, so both popup
     * buttons can call it at any time.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha in the activity's own window attributes and re-applies them with
        // setAttributes. FLAG_DIM_BEHIND is added on every call, including the restoring call with
        // 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Counts which of the four stored bindings (mobile, qq_bind, weixin_bind, sina_bind) are
     * non-empty, so the result is 0 to 4. A missing key counts as empty through the "" default.
     */
    private int getBindNum() {
        int bindNum = 0;
        if (!TextUtils.isEmpty(SPUtils.get("mobile", "").toString())) {
            bindNum++;
        }
        if (!TextUtils.isEmpty(SPUtils.get("qq_bind", "").toString())) {
            bindNum++;
        }
        if (!TextUtils.isEmpty(SPUtils.get("weixin_bind", "").toString())) {
            bindNum++;
        }
        if (!TextUtils.isEmpty(SPUtils.get("sina_bind", "").toString())) {
            bindNum++;
        }
        return bindNum;
    }

    @Override
    protected void onResume() {
        // Page timing starts here and ends in onPause under the same class name, so each visible
        // period is reported once.
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

/*
 * Builds the two configurations for the one-key phone login page of the login SDK: getCJSConfig
 * for a standard page and getCJSLandscapeUiConfig for a full-screen page. Each call inflates its
 * custom views, sizes them in pixels from dp values, and passes them together with colours,
 * offsets, texts and drawables to a ShanYanUIConfig.Builder. Neither method keeps any state. In
 * the standard page, the other-login view closes the auth page through the OneKeyLoginManager
 * singleton, and its SDK click callback also opens LekuLoginActivity.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.hubert.guide.util.ScreenUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.evrovex.diary.R;
import com.evrovex.diary.login.LekuLoginActivity;

public class ConfigUtils {

    /**
     * 一键登录页面配置。
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {
        // drawableNormal becomes the login button background and drawableImage1 the navigation
        // return icon in the builder below.
        Drawable drawableNormal = context.getResources().getDrawable(R.drawable.login_bg_10);
        Drawable drawableImage1 = context.getResources().getDrawable(R.mipmap.ic_login_close);
        //自定义控件配置数据
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        // This header view sits 80dp below the top and is centred horizontally. Its width is the
        // screen width minus 50dp: on a 1080px screen at density 3, 1080 - 150 = 930px, which
        // leaves 75px on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtils.dp2px(context, 80), 0, 0);
        layoutParams.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 50);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParams);

        RelativeLayout relativeLayoutTest = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParamsTest = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTest.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 250));
        layoutParamsTest.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 50);
        layoutParamsTest.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsTest.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutTest.setLayoutParams(layoutParamsTest);

        // The other-login item is anchored to the bottom, raised 230dp, and centred. Its width and
        // height stay wrap_content, so its size comes from the inflated layout.
        RelativeLayout relativeLayoutOther = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 230));
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutOther.setLayoutParams(layoutParams2);
        // View holds a single OnClickListener, so the otherLogin call just below replaces this
        // listener with one that does the same thing.
        relativeLayoutOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        otherLogin(context, relativeLayoutOther);

        // Only relativeLayout and relativeLayoutOther are added as custom views, and only the
        // second gets an SDK click callback. The logo is hidden and the slogan is shown on this
        // page.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")

                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetX(12)
                .setLogoImgPath(context.getResources().getDrawable(R.mipmap.ic_launcher))
                .setLogoHidden(true)
                .setDialogDimAmount(0f)
                .setNavReturnImgPath(drawableImage1)
                .setNavReturnBtnHeight(ScreenUtils.dp2px(context, 8))
                .setNavReturnBtnWidth(ScreenUtils.dp2px(context, 8))
                .setFullScreen(false)
                .setStatusBarHidden(false)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumFieldOffsetBottomY(350)
                .setNumberSize(30)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(drawableNormal)
                .setLogBtnTextSize(17)
                .setLogBtnHeight(49)
                .setLogBtnOffsetBottomY(280)
                .setAppPrivacyOne("用户协议", "https://h5.app.example/agreement/userAgreement.html")
                .setAppPrivacyTwo("隐私政策", "https://h5.app.example/agreement/privacy_android.html")
                .setPrivacyOffsetBottomY(80)
                .setSloganOffsetBottomY(120)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setPrivacySmhHidden(false)
                .setSloganHidden(false)
                .setPrivacyState(true)
                .setCheckBoxHidden(true)
                .addCustomView(relativeLayout, false, false, null)
                .addCustomView(relativeLayoutOther, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the supplied
                        // context is not an Activity. The auth page is finished after the start,
                        // so the user is left on the new screen.
                        Intent intent = new Intent(context, LekuLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                })
                .build();

        return uiConfig;
    }

    /**
     * 全屏一键登录页面配置。
     */
    public static ShanYanUIConfig getCJSLandscapeUiConfig(Context context) {
        // Unlike the standard page, this view has a fixed width of 330dp (990px at density 3) that
        // does not depend on screen width. It is centred and sits 200dp above the bottom.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 200));
        layoutParams.width = ScreenUtils.dp2px(context, 330);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);


        // The privacy layout fills its parent in both directions and becomes the content of the
        // custom privacy alert given to addCustomPrivacyAlertView.
        RelativeLayout relativeLayoutPrivacy = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        relativeLayoutPrivacy.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        // navBack is the white return arrow and drawableNormal the login button background.
        Drawable navBack = context.getResources().getDrawable(R.drawable.left_arrow_white_new);
        Drawable drawableNormal = context.getResources().getDrawable(R.drawable.shanyan_demo_btn_normal);

        // This page is full screen with the logo shown and the slogan hidden. setNumberColor(-1)
        // is 0xFFFFFFFF, which is opaque white and equal to Color.WHITE. setAppPrivacyColor takes
        // white for the plain text and #60C4FC for the two agreement names.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnImgPath(navBack)
                .setDialogDimAmount(0f)
                .setFullScreen(true)
                .setLogoHidden(false)
                .setNumberColor(-1)
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(drawableNormal)
                .setLogBtnOffsetBottomY(130)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(330)
                .setLogBtnHeight(45)
                .setAppPrivacyOne("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .setAppPrivacyTwo("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .setAppPrivacyColor(Color.WHITE, Color.parseColor("#60C4FC"))
                .setPrivacyOffsetBottomY(20)
                .setPrivacyTextSize(10)
                .setCheckBoxMargin(10, 5, 10, 5)
                .setPrivacyState(true)
                .addCustomPrivacyAlertView(relativeLayoutPrivacy)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .addCustomView(relativeLayout, false, false, null)
                .build();

        return uiConfig;
    }

    /**
     * Installs a listener that finishes the auth page; because a View keeps one OnClickListener,
     * any listener set earlier is replaced.
     */
    private static void otherLogin(Context context, RelativeLayout relativeLayout) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
    }

}

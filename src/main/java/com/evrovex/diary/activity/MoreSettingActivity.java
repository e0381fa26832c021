/*
 * Shows the settings page. initView fills in the version name, the cache size and the note-switch
 * icon, and hides the switch row when the stored user id is empty. Clicks on ten ids go through
 * @OnClick to onClick, which opens the language page or the blacklist (after a login check), or
 * opens a web page with a title. onClick can also clear the caches, compare the version and open
 * the market, or call switchNote. switchNote flips the server-side note setting and updates the
 * "switch_note" flag and icon only after a "0" reply. Umeng page timing wraps onResume and
 * onPause.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CacheUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.CloseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更多设置页面
 */

public class MoreSettingActivity extends SwipeBackActivity{

    @Bind(R.id.cache_size)
    TextView cacheSize;

    @Bind(R.id.version_code)
    TextView mVersionCode;

    @Bind(R.id.recommend_switch)
    ImageView mSwitch;

    /**
     * Used as the Context for intents and for the login helper.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        ButterKnife.bind(this);

        mContext = this;
        initView();
    }

    private void initView() {
        mVersionCode.setText(Utils.getVersionName(this));
        cacheSize.setText(CacheUtil.getInstance().getCacheSize(this));

        boolean login = (boolean) SPUtils.get("is_login", false);
        // With the default of false, a user with no stored value sees the closed icon.
        boolean record_flag = (boolean) SPUtils.get("switch_note", false);

        if (record_flag) {
            mSwitch.setBackground(getResources().getDrawable(R.mipmap.message_open));
        } else {
            mSwitch.setBackground(getResources().getDrawable(R.mipmap.message_close));
        }

        // When the stored user id is empty, the note switch row is hidden, so switchNote cannot be
        // reached from here.
        if (TextUtils.equals("", SPUtils.getUserId())) {
            //非注册离线用户
            findViewById(R.id.recommend).setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.back, R.id.user_joinqq, R.id.language, R.id.submit_material,
            R.id.setting_cache, R.id.setting_about_us, R.id.setting_about_shouzhang,
            R.id.recommend, R.id.check_version, R.id.rl_black_management})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.language:
                startActivity(new Intent(mContext,LanguageActivity.class));
                break;

            case R.id.user_joinqq:
                // X5WebViewActivity reads the page address from "html" and the heading from
                // "title". The other web entries below follow the same pattern.
                intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/app/jiaqun.html");
                intent.putExtra("title",getString(R.string.user_joinqq));
                startActivity(intent);
                break;

            case R.id.rl_black_management:
                // A user who is not logged in is sent to the login flow instead of the blacklist
                // page.
                if (Utils.isNotLogin()){
                    new LoginUtils(mContext).login(mContext);
                } else {
                    startActivity(new Intent(mContext,BlackActivity.class));
                }
                break;

            case R.id.submit_material:
                intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/app/aboutres.html");
                intent.putExtra("title",getString(R.string.submit_material));
                startActivity(intent);
                break;

            case R.id.setting_cache:
                CacheUtil.getInstance().clearImageAllCache(this);
                // The label is set to "0B" directly, not measured again after clearing.
                cacheSize.setText("0B");
                Utils.clearWebViewCache();
                CustomToask.showToast(getString(R.string.clear_cache_success));
                break;

            case R.id.setting_about_us:
                intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/app/aboutus.html");
                intent.putExtra("title",getString(R.string.about_us));
                startActivity(intent);
                break;

            case R.id.setting_about_shouzhang:
                intent = new Intent(mContext, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.notebook.example/app/aboutdiary.html");
                intent.putExtra("title", getString(R.string.about_shouzhang));
                startActivity(intent);
                break;

            case R.id.check_version:
                //保存情况比较当前版本没有升级就提示已经是最新版
                if(Utils.getVersionCode(mContext) < DiaryApplication.mLatestVersionCode){
                    jumpToMarket();
                }else{
                    CustomToask.showToast(getString(R.string.current_version_is_latest));
                }
                break;

            case R.id.recommend:
                switchNote();
                break;
        }
    }

    private void switchNote() {
        // Sends the opposite of the stored state: stored true sends "0" to close it, and stored
        // false sends "1" to open it. i is final so the lambda can read it.
        boolean type = (boolean) SPUtils.get("switch_note", false);
        final int i = type ? 0 : 1;
        RetrofitHelper.getCenterServiceApi()
                .messageSwitch("note", "" + i)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The local flag and icon change only after a "0" reply. Closing also posts a
                    // CloseNoteEvent on the RxBus. Errors are only printed, so the flag and icon
                    // stay as they were.
                    if ("0".equals(entity.reCode)) {
                        if (i == 0) {
                            SPUtils.put("switch_note", false);
                            mSwitch.setBackground(getResources().getDrawable(R.mipmap.message_close));
                            RxBus.getInstance().post(new CloseNoteEvent());
                        } else {
                            SPUtils.put("switch_note", true);
                            mSwitch.setBackground(getResources().getDrawable(R.mipmap.message_open));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    private void jumpToMarket() {
        // 跳转到应用市场
        try {
            // The market: scheme asks any installed store app to show this package's page. If no
            // app can handle it, startActivity throws, and the catch shows the failure toast.
            String mAddress = "market://details?id=" + getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(mAddress));
            startActivity(marketIntent);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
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

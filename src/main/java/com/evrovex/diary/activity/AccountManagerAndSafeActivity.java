/*
 * Menu screen that leads to account management and, when enabled, a web-based safety center.
 * onCreate shows the safety center row only when UmOnlineConfigUtils.isCanUnsubscirbe() returns
 * true; otherwise it hides the row with GONE so it takes no layout space. Clicks on the three rows
 * arrive in onViewClick through the ButterKnife binding. The account row sends users without a
 * stored user ID to the login screen and all others to AccountManagerActivity.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuLoginActivity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountManagerAndSafeActivity extends SwipeBackActivity {

    @Bind(R.id.rl_safe_center)
    View mSafeCenterRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_manager_and_safe);
        ButterKnife.bind(this);

        if(UmOnlineConfigUtils.isCanUnsubscirbe()){
            mSafeCenterRl.setVisibility(View.VISIBLE);
        }else {
            mSafeCenterRl.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_account_manager, R.id.rl_safe_center, R.id.back})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_account_manager:
                // Without a stored user ID there is no account to manage, so the login screen is
                // opened instead.
                if(TextUtils.isEmpty(SPUtils.getUserId())){
                    Intent intent = new Intent(mContext, LekuLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AccountManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_safe_center:
                Intent intent = new Intent(AccountManagerAndSafeActivity.this, X5WebViewActivity.class);
                // The safety center page address and its localized title reach the web view
                // activity as the "html" and "title" extras.
                intent.putExtra("html", "https://h5.notebook.example/diary/security/center");
                intent.putExtra("title", getResources().getString(R.string.safe_center));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

        @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same class name so analytics can pair
        // them.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

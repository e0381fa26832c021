/*
 * Ad screen built on SplashAdActivity using the welcome layout. When the stored is_vip flag is
 * true it finishes at once; otherwise it passes its four bound views to the inherited
 * showSplashAD. Skipping and the inherited next-page step both reset mErrorCount and close this
 * screen.
 */
package com.evrovex.diary.activity.ad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.SPUtils;

/**
 * 用户从后台被唤出后展示广告页
 * 广告页是一个独立的页面
 */
public class Back2ForeAdActivity extends SplashAdActivity {
    @Bind(R.id.welcome)
    ImageView mWelcome;
    @Bind(R.id.ad_container)
    ViewGroup adContainer;
    @Bind(R.id.skip_view)
    TextView skipView;
    @Bind(R.id.logo)
    ViewGroup mLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // is_vip defaults to false, so with no stored value the ad is shown.
        if (SPUtils.getBoolean("is_vip", false)) {
            finish(); //VIP用户把自己finish掉
        } else {
            showSplashAD(adContainer, mWelcome, skipView, mLogo);
        }

        // The skip listener is still attached on the VIP path, after finish has already been
        // requested.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inherited mErrorCount and finishes, as onNextPage does, so the
                // screen underneath shows again.
                mErrorCount = 0;
                finish();
            }
        });
    }

    @Override
    protected void onNextPage() {
        mErrorCount = 0;
        finish();
    }
}

/*
 * Welcome screen for the artist application. It sets the title, then either closes on back or
 * opens ArtistApplyActivity and closes itself, so that going back from the application form does
 * not return to this screen.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;

public class ArtistWelcomeActivity extends SwipeBackActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_bg)
    ImageView mIvBg;
    @Bind(R.id.tv_apply)
    TextView mTvApply;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_welcome);
        ButterKnife.bind(this);
        mContext = this;
        mTvTitle.setText(getString(R.string.artist_apply));
    }

    @OnClick({R.id.iv_back, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply:
                // The application screen is started before finish(), so this screen drops out of
                // the back stack once it is left.
                startActivity(new Intent(mContext, ArtistApplyActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}

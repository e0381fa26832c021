/*
 * Shows the status of an artist application, chosen by the "state" extra. "submit" and "check"
 * each pick a status icon and text; any other value, including a missing extra, leaves the
 * layout's defaults. A long press on the email text copies a fixed contact address to the
 * clipboard and confirms it with a toast.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.evrovex.diary.R;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.StringUtils;

public class ArtistApplyStateActivity extends SwipeBackActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_email)
    TextView mTvEmail;
    @Bind(R.id.iv_state)
    ImageView mIvState;
    @Bind(R.id.tv_state)
    TextView mTvState;

    private String mState = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_apply_state);
        ButterKnife.bind(this);
        mContext = this;
        mState = getIntent().getStringExtra("state");
        mTvTitle.setText(getString(R.string.artist_apply));

        setUI();
    }

    private void setUI() {
        // The literal comes first in equals, so a null mState falls through both branches without
        // an exception.
        if ("submit".equals(mState)) {//已提交
            mIvState.setImageResource(R.mipmap.apply_artist_success);
            mTvState.setText(getString(R.string.submit_success));
        } else if ("check".equals(mState)) {
            mIvState.setImageResource(R.mipmap.apply_artist_checking);
            mTvState.setText(getString(R.string.submit_checking));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @OnLongClick(R.id.tv_email)
    public boolean onLongClick() {
        StringUtils.copy2Clipboard(mContext, "apply@diary.example");
        CustomToask.showToast(getString(R.string.copy_clipboard1));
        return true;
    }
}

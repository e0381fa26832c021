/*
 * Shows the artist's home page: a profile header read from stored preferences and three tabs, each
 * backed by a template list fragment. If no user id is stored, the login flow starts and nothing
 * else is set up. Otherwise the tab list, the indicator pager and an event bus subscription are
 * created. The list mTabs is shared: the tab adapter reads its labels and counts from it, and the
 * bus subscription writes new counts into it and then refreshes the indicator. The subscription is
 * released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.ArtistTemplateFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RefreshArtistMatterNumEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 主要用于画师的模板、草稿箱、审核中的模板
 */
public class MyArtistActivity extends SwipeBackActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.userimg)
    ImageView mIvUserimg;
    @Bind(R.id.medal_img)
    ImageView mMedalImg;
    @Bind(R.id.tv_username)
    TextView mTvUsername;
    @Bind(R.id.autograph)
    TextView mTvautograph;
    @Bind(R.id.indicator_view)
    FixedIndicatorView mIndicatorView;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_rule)
    TextView mTvRule;
    @Bind(R.id.tv_create_template)
    TextView mTvCreateTemplate;

    private Context mContext;
    public IndicatorViewPager mIndicatorViewPager;
    public ViewPagerFragmentAdapter mAdapter;
    private ArrayList<TabBean> mTabs = new ArrayList<>();
    private Subscription mRefreshNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_artist);
        ButterKnife.bind(this);
        mContext = this;

        initView();
    }

    private void initView() {
        // The login branch leaves mAdapter null, mTabs empty and mRefreshNum unset. onDestroy
        // checks for the null subscription for this reason.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            mTvTitle.setText(getString(R.string.artist_home_page));

            //设置提现按钮
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(R.drawable.selector_draw_cash_out);

            //设置头像、昵称、签名
            ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mIvUserimg);
            mTvUsername.setText(SPUtils.get("user_nickname", "").toString());
            mTvautograph.setText(SPUtils.get("user_sign", "").toString());

            //设置规则下划线
            mTvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mTvRule.getPaint().setAntiAlias(true); //抗锯齿

            //设置模板列表的导航条，发布中模板，审核中模板，草稿箱
            mTabs.add(new TabBean("on_sale", 0));
            mTabs.add(new TabBean("on_check", 0));
            mTabs.add(new TabBean("draft", 0));

            //Tab样式
            DrawableBar drawableBar = new DrawableBar(this, R.mipmap.scrollbar, ScrollBar.Gravity.BOTTOM);
            mIndicatorView.setScrollBar(drawableBar);

            //设置viewpager
            mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewpager);
            mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
            mIndicatorViewPager.setAdapter(mAdapter);
            // With three tabs, an offscreen limit of 2 keeps every page alive while any one of
            // them is showing.
            mIndicatorViewPager.setPageOffscreenLimit(2);

            //监听rxbus，更新数字
            initRxBus();
        }
    }

    private void initRxBus() {
        // Each event overwrites the three counts by position and sets the medal image. Changing
        // the list alone does not redraw anything; the indicator adapter's notify call is what
        // runs getViewForTab again with the new values.
        mRefreshNum = RxBus.getInstance().toObserverable(RefreshArtistMatterNumEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            mTabs.get(0).value = event.mSaleNum;
            mTabs.get(1).value = event.mCheckNum;
            mTabs.get(2).value = event.mDraftNum;
            if (event.mHonorBean != null) {
                ImageUtils.showImgNoDefaultImg(this, event.mHonorBean.img, mMedalImg, false);
            } else {
                // With no honor bean, an empty url is passed, which stands for no medal.
                ImageUtils.showImgNoDefaultImg(this, "", mMedalImg, false);
            }
            mAdapter.getIndicatorAdapter().notifyDataSetChanged();
        });
    }

    /**
     * Back closes the screen. The icon opens the account screen, the rule text opens a web page
     * with a title, and create template opens the editor with type 6.
     */
    @OnClick({R.id.iv_back, R.id.iv_icon, R.id.tv_rule, R.id.tv_create_template})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_icon:
                Intent intent = new Intent(mContext, ArtistAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rule:
                Intent intent1 = new Intent(mContext, X5WebViewActivity.class);
                intent1.putExtra("html","https://h5.app.example/app/creatematerial.html");
                intent1.putExtra("title",getString(R.string.artist_rule1));
                startActivity(intent1);
                break;
            case R.id.tv_create_template:
                Intent create_template = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                create_template.putExtra("type",6);
                startActivity(create_template);
                break;
        }
    }

    /**
     * The key picks the tab label in getViewForTab; value is the count shown under it. Both start
     * at 0 until the first bus event arrives.
     */
    private class TabBean {
        String key;
        int value;

        public TabBean(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only when a subscription exists and is still active.
        if (mRefreshNum == null || mRefreshNum.isUnsubscribed()) {
            return;
        }
        mRefreshNum.unsubscribe();
    }

    private class ViewPagerFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is filled in again. An unknown or empty key leaves the old text
            // in place.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_artist_mainpage, container, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.nav_name);
            TextView numText = (TextView) convertView.findViewById(R.id.nav_num);
            if (!TextUtils.isEmpty(mTabs.get(position).key)) {
                String key = mTabs.get(position).key;
                switch (key) {
                    case "on_sale":
                        nameText.setText(getString(R.string.onsale_template));
                        numText.setText(String.valueOf(mTabs.get(position).value));
                        break;
                    case "on_check":
                        nameText.setText(getString(R.string.check));
                        numText.setText(String.valueOf(mTabs.get(position).value));
                        numText.setGravity(Gravity.CENTER_HORIZONTAL);
                        nameText.setGravity(Gravity.CENTER_HORIZONTAL);
                        break;
                    case "draft":
                        nameText.setText(getString(R.string.draft_box));
                        numText.setText(String.valueOf(mTabs.get(position).value));
                        break;
                }
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each tab position maps to a status string for the fragment: 0 gives "1", 1 gives "0"
            // and 2 gives "2". Any other position falls back to "1".
            switch (position) {
                case 0://发布中的模板
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "1");
                case 1://审核中的模板
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "0");
                case 2://草稿箱
                    return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "2");
            }
            return ArtistTemplateFragment.newInstance(SPUtils.getUserId(), "1");
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed when it is
            // notified, so the pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
    }
}

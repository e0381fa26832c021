/*
 * Shows a swipe-back screen with two tabs, each a CoinDetailFragment created with the argument "1"
 * or "2". The labels in mCommunityTab set both the indicator's title count and the pager's page
 * count, so the two always match. initIndicator builds the tab strip and links it to mViewPager
 * through ViewPagerHelper. As a result, swiping moves the indicator and tapping a title moves the
 * pager.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.CoinDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.indicator.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TimeCoinDetailActivity extends SwipeBackActivity {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;
    private String[] mCommunityTab = { "收入", "支出"};
    private RecordAdapter mRecordAdapter;
    private DisplayMetrics mDisplayMetrics;
    private float density;
    private CommonNavigator commonNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);
        ButterKnife.bind(this);

        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;

        initIndicator();
        // 60 dp converted to pixels with the screen density; with a density of 3 this is 180 px.
        mScrollIndicatorView.setScrollBarSize((int) (60 * density));
        mScrollIndicatorView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        // Keeping one page on each side of the current one means both tabs' fragments stay alive
        // while the user switches between them.
        mViewPager.setOffscreenPageLimit(1);
        mRecordAdapter = new RecordAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mRecordAdapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
        }
    }

    private void initIndicator() {
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the full indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mCommunityTab.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mCommunityTab[index]);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                simplePagerTitleView.setLayoutParams(lp);
                simplePagerTitleView.setIncludeFontPadding(false);
                // 24 dp of side padding converted to pixels; font padding is off so the text sits
                // centred in the match-parent height.
                simplePagerTitleView.setPadding(DensityUtil.dip2px(24), 0, DensityUtil.dip2px(24), 0);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setMinScale(1.0F);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff78b4"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.title_bar));
                // MODE_EXACTLY draws the line at the fixed 32 dp width set below, rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(mContext, 2));
                indicator.setLineWidth(UIUtil.dip2px(mContext, 32));
                return indicator;
            }
        });

        mScrollIndicatorView.setNavigator(commonNavigator);
        // Binding after setNavigator lets page scrolls and page selections update the indicator.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment the FragmentManager
     * doesn't already hold, so fragments are normally reused rather than rebuilt.
     */
    private class RecordAdapter extends FragmentPagerAdapter {
        public RecordAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mCommunityTab.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the argument "1" and every other position gets "2"; with two tabs,
            // that other position is 1.
            if (position == 0) {
                return CoinDetailFragment.newInstance("1");
            } else {
                return CoinDetailFragment.newInstance("2");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array as the counts, so a new tab needs a label here and
            // its own branch in getItem.
            return mCommunityTab[position];
        }
    }
}

/*
 * Shows two paged lists of interest groups, one from FindInterestFragment and one from
 * LastVisitInterestFragment, with a MagicIndicator tab strip above them. The screen opens on the
 * tab given by the INDEX extra. mTagList holds the tab titles and sets the count for both the
 * pager adapter and the navigator, which keeps the two in step. initView sets the pager adapter
 * before the indicator reads it, then links the two with ViewPagerHelper so swipes and tab taps
 * move together.
 */
package com.evrovex.diary.activity.discover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.discover.FindInterestFragment;
import com.evrovex.diary.fragment.discover.LastVisitInterestFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class InterestGroupActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;

    private FragmentPagerAdapter mFragmentAdapter;
    private List<String> mTagList = new ArrayList<>();
    /**
     * Intent extra that chooses the starting tab; it defaults to 0 when absent.
     */
    public static final String INDEX = "index";
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_group);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // ViewPager.setCurrentItem clamps an out-of-range value to the last page, so an index
            // above 1 opens the second tab.
            mIndex = getIntent().getIntExtra(INDEX, 0);
        }

        // The order of these titles fixes the page order: title 0 pairs with FindInterestFragment.
        mTagList.add("发现");
        mTagList.add("常逛");

        initView();
    }

    @OnClick(R.id.back)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initView() {
        mTitleTv.setText("兴趣组");
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        initIndicator();
        // Called after ViewPagerHelper.bind, so the page-selected callback also moves the
        // indicator to the starting tab.
        mViewPager.setCurrentItem(mIndex);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets FindInterestFragment; every other position gets
            // LastVisitInterestFragment, so a third title would add a second page of that kind.
            if (position == 0) {
                return FindInterestFragment.newInstance();
            }
            return LastVisitInterestFragment.newInstance();
        }

        @Override
        public int getCount() {
            return mTagList.size();
        }

        /**
         * POSITION_NONE makes ViewPager drop and re-add every page on each notifyDataSetChanged.
         * FragmentPagerAdapter then re-attaches the existing fragments by tag, so their views are
         * rebuilt but the fragments themselves are kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTagList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                return getCommonPagerTitleView(mViewPager, mFragmentAdapter, context, i);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getCustomIndicator();
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * The indicator drawable is 20 dip wide by 5 dip high, with both sizes converted to pixels
     * through DensityUtil.dip2px.
     */
    private IPagerIndicator getCustomIndicator() {
        CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
        indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.shop_colorbar));
        indicator.setDrawableHeight(DensityUtil.dip2px(5));
        indicator.setDrawableWidth(DensityUtil.dip2px(20));
        return indicator;
    }

    private CommonPagerTitleView getCommonPagerTitleView(final ViewPager viewPager, final FragmentPagerAdapter adapter, Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        // The tab layout is inflated with no parent and only its tab_name text is used.
        View view = LayoutInflater.from(context).inflate(R.layout.home_search, null);
        final TextView tabText = (TextView) view.findViewById(R.id.tab_name);
        tabText.setVisibility(View.VISIBLE);
        tabText.setText(mTagList.get(index));
        commonPagerTitleView.setContentView(view);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                tabText.setTextColor(Color.parseColor("#FF77B4"));
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabText.setTextSize(16);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tabText.setTextSize(16);
                tabText.setTextColor(Color.parseColor("#666666"));
                // 设置字体
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // A tap moves the pager to this tab's page and then notifies the adapter; with
        // POSITION_NONE that rebuilds the page views.
        commonPagerTitleView.setOnClickListener(v -> {
            viewPager.setCurrentItem(index);
            adapter.notifyDataSetChanged();
        });
        return commonPagerTitleView;
    }
}

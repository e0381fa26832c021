/*
 * Hosts the members' area as four swipeable pages (sticker packs, backgrounds, colours and lace)
 * under a scrolling tab strip. initViews shows the open-VIP banner only when the stored is_vip
 * flag is false. initData then calls init, which builds the child fragments and the tab titles as
 * two lists in the same order, wires them into an IndicatorViewPager through MyPagerAdapter, and
 * opens the page named by the child_key argument. The selected page index is kept in the static
 * mCurrentItem; the page listener writes it and the adapter reads it to style each tab.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员专区Fragment：贴纸、背景、颜色、蕾丝
 */
public class MarketVipFragment extends LazyFragment {
    /**
     * Static so that the static MyPagerAdapter can read it; it is shared by every instance of this
     * fragment, and init resets it to 0.
     */
    private static int mCurrentItem = 0;
    @Bind(R.id.scroll_layout)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.rl_bottom_open_vip)
    View mBottomVip;

    private IndicatorViewPager mIndicatorViewPager;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private DiaryVipStickerPackFragment mStickerFragment;
    private MarketBgChildFragment mBackFragment;
    private MarketVipColorFragment mVipColorFragment;
    private MarketVipLaceFragment mVipLaceFragment;
    private String mIntentChildKey;
    /**
     * Read from the from_edit argument, which newInstance does not set, so it stays false unless
     * the arguments bundle gains that key elsewhere.
     */
    private boolean mIsFromEdit;
    /**
     * Pages and their titles are matched by index; the adapter keeps these same list objects, so
     * changes here show in the pager.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    public static MarketVipFragment newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("child_key", key);
        MarketVipFragment fragment = new MarketVipFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_vip, container, false);
        ButterKnife.bind(this,view);
        // A member has no use for the open-VIP banner, so it is hidden; the default of false for a
        // missing key keeps it visible.
        if (SPUtils.getBoolean("is_vip", false)) {
            mBottomVip.setVisibility(View.GONE);
        } else {
            mBottomVip.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void initData() {
        init();
        mBottomVip.setOnClickListener(v -> {
             startActivity(new Intent(getActivity(), VipActivity.class));
        });
    }


    protected void init() {
        mCurrentItem = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIntentChildKey = arguments.getString("child_key");
            mIsFromEdit = arguments.getBoolean("from_edit", false);
        }

        mStickerFragment = DiaryVipStickerPackFragment.newInstance("market_vip");
        // getArguments returns the bundle that newInstance attached, so adding from_edit here
        // reaches the child when it reads its arguments.
        Bundle args1 = mStickerFragment.getArguments();
        if (args1 != null) {
            args1.putBoolean("from_edit", mIsFromEdit);
        }

        mBackFragment = MarketBgChildFragment.newInstance("vip", "", false);
        Bundle args2 = mBackFragment.getArguments();
        if (args2 != null) {
            args2.putBoolean("from_edit", mIsFromEdit);
        }

        mVipColorFragment = MarketVipColorFragment.newInstance();
        Bundle args3 = mVipColorFragment.getArguments();
        if (args3 != null) {
            args3.putBoolean("from_edit", mIsFromEdit);
        }
        mVipLaceFragment = MarketVipLaceFragment.newInstance();

        // Cleared first so a repeated init does not add a second set of pages; the order here
        // fixes the indices used by the switch below.
        fragmentList.clear();
        fragmentList.add(mStickerFragment);
        fragmentList.add(mBackFragment);
        fragmentList.add(mVipColorFragment);
        fragmentList.add(mVipLaceFragment);

        tabList.clear();
        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.background));
        tabList.add(getResources().getString(R.string.color));
        tabList.add(getResources().getString(R.string.lace));

        mScrollIndicatorView.setSplitAuto(false);
        DrawableBar drawableBar = new DrawableBar(getActivity(), R.drawable.market_tab_select_bg);
        mScrollIndicatorView.setScrollBar(drawableBar);
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager(), this, fragmentList,tabList);
        // With four pages, an offscreen limit of 3 keeps every other page alive from any position,
        // so switching tabs does not recreate the lists.
        mIndicatorViewPager.setPageOffscreenLimit(3);
        mIndicatorViewPager.setAdapter(mAdapter);
        // Records the new page and refreshes the adapter, so getViewForTab runs again and moves
        // the selected style to the new tab.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            mCurrentItem = currentItem;
            mAdapter.notifyDataSetChanged();
        });

        // Maps the requested child key to a page: "paster" 0, "bg" 1, "color" 2, "brush" 3; a
        // null, empty or unknown key opens page 0.
        if (!TextUtils.isEmpty(mIntentChildKey)) {
            switch (mIntentChildKey) {
                case "paster"://贴纸
                    mViewPager.setCurrentItem(0);
                    break;
                case "bg"://背景
                    mViewPager.setCurrentItem(1);
                    break;
                case "color"://颜色
                    mViewPager.setCurrentItem(2);
                    break;
                case "brush"://蕾丝
                    mViewPager.setCurrentItem(3);
                    break;
                default:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Static and holding only a weak reference to the host, so the adapter does not keep the
     * fragment alive; once the host is collected it reports no tabs and returns null for views and
     * pages.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private WeakReference<Fragment> mFragment;
        private List<Fragment> fragmentList;
        private List<String> tabList;
        private Context context;

        public MyPagerAdapter(Context context, FragmentManager fragmentManager, Fragment fragment,
                              List<Fragment> fragmentList, List<String> tabList) {
            super(fragmentManager);
            mFragment = new WeakReference<Fragment>(fragment);
            this.fragmentList = fragmentList;
            this.tabList = tabList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) {
                return 0;
            }
            return tabList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) {
                return null;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab after the first gets a left margin of dip2px(35) to space it from the
            // previous one; position 0 gets none.
            if (position == 1 || position == 2 || position == 3) {
                layoutParams.setMargins(DensityUtil.dip2px(35), 0, 0, 0);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabList.get(position));
            textView.setLayoutParams(layoutParams);
            // The tab at mCurrentItem gets the selected background and white text; all others get
            // the plain tab background and the diary_text64 colour.
            if (mCurrentItem == position) {
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) {
                return null;
            }
            // Returns an entry of the shared list, so a position must be below tabList.size();
            // both lists hold four items after init.
            return fragmentList.get(position);
        }
    }
}

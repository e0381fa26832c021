/*
 * Hosts three market tabs, pattern, tape and pen, as a scrolling text indicator above a pager of
 * child fragments. initViews only binds the views. initData builds the titles, attaches
 * MyPagerAdapter through IndicatorViewPager and listens for page changes. The selected index lives
 * in the static mCurrentItem. The listener writes it, and the adapter reads it when styling each
 * tab, so a page change restyles the tabs with the new selection highlighted.
 */
package com.evrovex.diary.fragment.market;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.fragment.MorePatternTapeChildFragment;
import com.evrovex.diary.fragment.NiteWriterPenFragment;
import com.evrovex.diary.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;

public class ShopLaceFragment extends LazyFragment {

    @Bind(R.id.top_recycle)
    ScrollIndicatorView scroll_recycle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Static, so it is shared by every instance and read by the nested adapter. initData resets it
     * to 0 before building the tabs.
     */
    private static int mCurrentItem = 0;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    private String[] mTopTabs = null;


    public static ShopLaceFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopLaceFragment fragment = new ShopLaceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_lace, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mCurrentItem = 0;
        // The title order must match the page order in getFragmentForPage: 0 patterns, 1 tapes, 2
        // pens.
        mTopTabs = new String[]{getString(R.string.pattern), getString(R.string.tape), getString(R.string.pen)};
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), this, mTopTabs, getActivity());
        mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mViewPager);
        scroll_recycle.setSplitAuto(false);
        mIndicatorViewPager.setAdapter(mAdapter);
        // Records the new page, then notifies the adapter so the tabs are styled again from the
        // updated mCurrentItem.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            mCurrentItem = currentItem;
            mAdapter.notifyDataSetChanged();
        });
        mViewPager.setCurrentItem(mCurrentItem);
    }

    /**
     * Supplies tab views and child fragments for the titles it is given. It holds the parent only
     * through a WeakReference. Once that reference is cleared, it reports zero pages and returns
     * null tab views and fragments.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private WeakReference<Fragment> mFragment;
        private String[] tagBeanList;
        private Context context;

        public MyPagerAdapter(FragmentManager fm, Fragment fragment, String[] tagBeanList, Context context) {
            super(fm);
            mFragment = new WeakReference<>(fragment);
            this.tagBeanList = tagBeanList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) return 0;
            return tagBeanList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) return null;

            // Reuses convertView when one is passed, assuming it is the TextView inflated below.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.integral_exchange_tab, container, false);
            }
            LinearLayout.LayoutParams RBtn_Rb4 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab except the first gets a 14dp left margin, which spaces the tabs apart.
            if (position != 0) {
                RBtn_Rb4.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
            }
            textView.setText(tagBeanList[position]);
            textView.setLayoutParams(RBtn_Rb4);
            // The selected tab gets the highlighted background and white text; the others get the
            // plain background and the diary_text64 colour.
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
            // Each call creates a new child fragment. Positions 0 and 1 both use
            // MorePatternTapeChildFragment, with first arguments 0 and 2. Any position from 2 up
            // gets the pen fragment.
            if (mFragment.get() == null) return null;

            if (position == 0) {
                return MorePatternTapeChildFragment.newInstance(0, false, true);
            } else if (position == 1) {
                return MorePatternTapeChildFragment.newInstance(2, false, true);
            } else {
                return NiteWriterPenFragment.newInstance(false, true);
            }
        }
    }

}

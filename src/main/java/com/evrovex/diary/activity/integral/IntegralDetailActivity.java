/*
 * Shows a two-tab screen that pages between an income page and an expenditure page. onCreate binds
 * the views, then initUI sets the title, fills the tab titles, styles the tab strip and hands an
 * IndicatorViewPager the MyAdapter, which builds a text tab for each title and a fragment for each
 * page. The tab count comes from mTabs, so initUI must fill it before the pager asks the adapter
 * for anything. Resume and pause report page start and end to the analytics agent.
 */
package com.evrovex.diary.activity.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.IntegralExpenditureFragment;
import com.evrovex.diary.fragment.IntegralIncomeFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

public class IntegralDetailActivity extends SwipeBackActivity {

    @Bind(R.id.title)
    TextView mTitleTV;
    @Bind(R.id.scrollIndicatorView)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Tab titles, null until initUI fills them; getCount and getViewForTab both read it.
     */
    private String[] mTabs = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        // Binding must come before initUI, which reads the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initUI();
    }

    private void initUI() {

        mTitleTV.setText(getString(R.string.record_of_conversion));
        mTabs = new String[]{getString(R.string.income), getString(R.string.expenditure)};
        int selectedColor = ContextCompat.getColor(mContext, R.color.diary_text68);
        int normalColor = ContextCompat.getColor(mContext, R.color.item_title_font_color);

        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(15, 15, selectedColor, normalColor));
        // The underline bar is drawn in the selected text color, with 2 and 56 passed through
        // dip2px before use, the latter as its width.
        ColorBar colorBar = new ColorBar(this, selectedColor, DensityUtil.dip2px(2));
        colorBar.setWidth(DensityUtil.dip2px(56));
        mScrollIndicatorView.setScrollBar(colorBar);

        MyAdapter mIndicatorAdapter = new MyAdapter(getSupportFragmentManager());
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(mIndicatorAdapter);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Pairs each title in mTabs with a tab view and a page fragment, so both lists have
     * mTabs.length entries.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new TextView is built on every call; convertView is not reused.
            TextView textView = new TextView(IntegralDetailActivity.this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mTabs[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 is the income page; every other position gets the expenditure page, and
            // with two titles that means only position 1.
            if (position == 0) {
                return IntegralIncomeFragment.newInstance();
            } else {
                return IntegralExpenditureFragment.newInstance();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is keyed by the class name and matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

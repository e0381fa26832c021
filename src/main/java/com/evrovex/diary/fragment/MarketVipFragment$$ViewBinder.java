/*
 * Connects a MarketVipFragment to its inflated layout: bind finds the tab indicator, the pager and
 * the bottom VIP banner by id and assigns them to the fragment's fields, and unbind sets all three
 * to null.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MarketVipFragment$$ViewBinder<T extends com.evrovex.diary.fragment.MarketVipFragment>
    implements ButterKnife.ViewBinder<T>
{


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.scroll_layout, "field \'mScrollIndicatorView\'");
        target.mScrollIndicatorView = finder.castView(view, R.id.scroll_layout, "field \'mScrollIndicatorView\'");
        view = (View) finder.findRequiredView(source, R.id.mPager, "field \'mViewPager\'");
        target.mViewPager = finder.castView(view, R.id.mPager, "field \'mViewPager\'");
        view = (View) finder.findRequiredView(source, R.id.rl_bottom_open_vip, "field \'mBottomVip\'");
        // mBottomVip is declared as a plain View, so the found view is assigned without castView.
        target.mBottomVip = view;
    }


    @Override
    public void unbind(T target)
    {
        target.mScrollIndicatorView = null;
        target.mViewPager = null;
        target.mBottomVip = null;
    }


}

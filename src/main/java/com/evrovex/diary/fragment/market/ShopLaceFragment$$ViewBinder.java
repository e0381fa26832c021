/*
 * Binds ShopLaceFragment's tab indicator and view pager by id, failing with the quoted field name
 * when a view is missing or has another type. unbind nulls both fields so the fragment no longer
 * holds the destroyed views.
 */
package com.evrovex.diary.fragment.market;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ShopLaceFragment$$ViewBinder<T extends ShopLaceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.scroll_recycle = (ScrollIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'"), R.id.top_recycle, "field 'scroll_recycle'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.scroll_recycle = null;
        target.mViewPager = null;
    }
}

/*
 * Binds the market screen's tab strip, pager, empty-state layout and unlock banner to views by id,
 * and routes clicks on the go-now button to the fragment's onViewClick. unbind clears the four
 * view fields but leaves the click listener in place.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MarketStickerFragment$$ViewBinder<T extends MarketStickerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.scroll_recycle = (ScrollIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'"), R.id.top_recycle, "field 'scroll_recycle'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'"), R.id.mPager, "field 'mViewPager'");
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mUnlockLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_high_praise_unlock, "field 'mUnlockLayout'"), R.id.rl_high_praise_unlock, "field 'mUnlockLayout'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClick'");
        // DebouncingOnClickListener drops taps that land in quick succession, so one tap opens the
        // store once; target is final so the listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The nulled fields are what the fragment's null checks in its network callbacks look for.
        target.scroll_recycle = null;
        target.mViewPager = null;
        target.mEmptyLayout = null;
        target.mUnlockLayout = null;
    }
}

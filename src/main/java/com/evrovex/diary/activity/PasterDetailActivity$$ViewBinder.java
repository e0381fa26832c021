/*
 * Binds the paster detail screen's pager, title and two arrow views into a PasterDetailActivity,
 * and routes clicks on both arrows and on the back control to its onViewClicked; unbind clears the
 * stored fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import com.evrovex.diary.R;

public class PasterDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.PasterDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is absent or the view's class does not fit the field, so
        // the bound layout must hold all of these ids.
        target.mViewPager = finder.castView((android.view.View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.arrowLeftIV, "field 'mArrowLeftIv' and method 'onViewClicked'");
        target.mArrowLeftIv = finder.castView(view, R.id.arrowLeftIV, "field 'mArrowLeftIv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.arrowRightIV, "field 'mArrowRightIv' and method 'onViewClicked'");
        target.mArrowRightIv = finder.castView(view, R.id.arrowRightIV, "field 'mArrowRightIv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitleTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.title, "field 'mTitleTv'"), R.id.title, "field 'mTitleTv'");
        ((android.view.View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // The back control gets a listener but is not stored, which is why unbind clears only
            // four fields.
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mArrowLeftIv = null;
        target.mArrowRightIv = null;
        target.mTitleTv = null;
    }
}

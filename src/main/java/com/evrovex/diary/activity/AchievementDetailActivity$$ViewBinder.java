/*
 * Connects the achievement detail screen's annotated fields to the views in its layout and sends
 * clicks from two of those views to one handler. bind looks up each view by resource id through
 * the finder, casts it to the field's type and stores it on the target. The back arrow and the
 * select label also get a click listener that calls onViewClicked with the clicked view. unbind
 * clears the same nine fields again.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class AchievementDetailActivity$$ViewBinder<T extends AchievementDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The text naming the field is passed along with the id so that the finder can name the
        // field in its error when the id is missing from the source.
        target.mRootLayout = finder.castView((View) finder.findRequiredView(
            source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
        // One local is reused for the two views that need both a field and a click listener, so
        // each of them is looked up only once.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap on the select label does not send two wear requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewPagerContainer = finder.castView((View) finder.findRequiredView(
            source, R.id.view_pager_container, "field 'mViewPagerContainer'"), R.id.view_pager_container, "field 'mViewPagerContainer'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(
            source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        target.mTvTip = finder.castView((View) finder.findRequiredView(
            source, R.id.tv_tip, "field 'mTvTip'"), R.id.tv_tip, "field 'mTvTip'");
        target.mTvSecondTip = finder.castView((View) finder.findRequiredView(
            source, R.id.tv_second_tip, "field 'mTvSecondTip'"), R.id.tv_second_tip, "field 'mTvSecondTip'");
        target.mProgressBar = finder.castView((View) finder.findRequiredView(
            source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'onViewClicked'");
        target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvAcquiredPeople = finder.castView((View) finder.findRequiredView(
            source, R.id.tv_acquired_people, "field 'mTvAcquiredPeople'"), R.id.tv_acquired_people, "field 'mTvAcquiredPeople'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views.
        target.mRootLayout = null;
        target.mIvBack = null;
        target.mViewPagerContainer = null;
        target.mViewPager = null;
        target.mTvTip = null;
        target.mTvSecondTip = null;
        target.mProgressBar = null;
        target.mTvSelect = null;
        target.mTvAcquiredPeople = null;
    }
}

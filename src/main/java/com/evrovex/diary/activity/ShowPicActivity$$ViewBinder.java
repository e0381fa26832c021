/*
 * Binds the picture browser's download button, page indicator and pager into its fields by
 * resource id, failing if the layout lacks any of them; unbind nulls them again. No click
 * listeners are attached here.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShowPicActivity$$ViewBinder<T extends com.evrovex.diary.activity.ShowPicActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted strings only name the field in the error raised when a view is missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_download, "field 'mIvDownload'");
        target.mIvDownload = finder.castView(view, R.id.iv_download, "field 'mIvDownload'");
        view = finder.findRequiredView(source, R.id.tv_indicator, "field 'mTvIndicator'");
        target.mTvIndicator = finder.castView(view, R.id.tv_indicator, "field 'mTvIndicator'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override public void unbind(T target) {
        target.mIvDownload = null;
        target.mTvIndicator = null;
        target.mViewPager = null;
    }
}

/*
 * Binds the web screen's views to the activity's fields by resource id and wires up click
 * handling. bind looks up each required view, casts it to its field type and stores it on the
 * target. The back, close and floating back views also get a debouncing click listener that
 * forwards to the activity's onViewClicked, so all three share one handler. unbind sets every
 * bound field back to null, so the activity no longer holds those views after unbinding.
 */
package com.evrovex.diary.widget.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class X5WebViewActivity$$ViewBinder<T extends X5WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView call carries a description
        // naming the field, and the method for clickable views, which the finder puts in its error
        // when the id is missing from the layout.
        View view;
        view = finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
        target.mTitleBarLayout = finder.castView(view, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
        view = finder.findRequiredView(source, R.id.back, "field 'mIvback' and method 'onViewClicked'");
        target.mIvback = finder.castView(view, R.id.back, "field 'mIvback'");
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap on back does
        // not navigate twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = finder.castView(view, R.id.close, "field 'mIvClose'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.webview_container, "field 'mViewParent'");
        target.mViewParent = finder.castView(view, R.id.webview_container, "field 'mViewParent'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.iv_float_back, "field 'mIvFloatBack' and method 'onViewClicked'");
        target.mIvFloatBack = finder.castView(view, R.id.iv_float_back, "field 'mIvFloatBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Clears the same eight fields that bind assigned; the click listeners stay attached to the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarLayout = null;
        target.mIvback = null;
        target.mIvClose = null;
        target.mTvTitle = null;
        target.mProgressBar = null;
        target.mViewParent = null;
        target.mEmptyLayout = null;
        target.mIvFloatBack = null;
    }
}

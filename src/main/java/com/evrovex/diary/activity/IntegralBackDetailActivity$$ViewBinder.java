/*
 * Wires the activity's views and click handling: each required view is looked up in source, cast,
 * and stored in the matching field of target. The back and download views get click listeners that
 * forward to target.onClick. unbind releases all five view references.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class IntegralBackDetailActivity$$ViewBinder<T extends IntegralBackDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onClick'");
        target.mDownload = finder.castView(view, R.id.download, "field 'mDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the old views be garbage collected; any use of these fields
        // after unbind sees null.
        target.mBack = null;
        target.mTitle = null;
        target.mViewPager = null;
        target.mDownload = null;
        target.mProgressBar = null;
    }
}

/*
 * Fills the pager and the select, left-arrow and right-arrow image fields of a
 * SelectTasteDiaryActivity, and wires those three arrow and select views plus the back button to
 * onViewClicked through debouncing listeners. The back button gets a listener but no field.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SelectTasteDiaryActivity$$ViewBinder<T extends SelectTasteDiaryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws, naming the field in its message, if that id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_select, "field 'mSelectIV' and method 'onViewClicked'");
        target.mSelectIV = finder.castView(view, R.id.iv_select, "field 'mSelectIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_preview_left, "field 'mPreviewLeftIV' and method 'onViewClicked'");
        target.mPreviewLeftIV = finder.castView(view, R.id.iv_preview_left, "field 'mPreviewLeftIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_preview_right, "field 'mPreviewRightIV' and method 'onViewClicked'");
        target.mPreviewRightIV = finder.castView(view, R.id.iv_preview_right, "field 'mPreviewRightIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view is looked up only to attach the click listener; nothing keeps a reference
        // to it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * iv_back has no field, so only four references are cleared. The listeners remain on their
     * views.
     */
    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.mSelectIV = null;
        target.mPreviewLeftIV = null;
        target.mPreviewRightIV = null;
    }
}

/*
 * Wires the large-image viewer's five views into its fields by resource id, and routes clicks on
 * the back and delete views to the activity's onClick; unbind clears those same fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ShowLargeImgActivity$$ViewBinder<T extends com.evrovex.diary.activity.ShowLargeImgActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as required, so a layout lacking any of these ids fails the bind; the
     * quoted text only labels the field in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // The debouncing listener forwards to onClick, which switches on the view id to tell back
        // from delete.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.page, "field 'mPage'");
        target.mPage = finder.castView(view, R.id.page, "field 'mPage'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    }

    /**
     * Nulls exactly the fields that bind set, so the activity keeps no view references after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.mBack = null;
        target.mPage = null;
        target.mDelete = null;
        target.titleLayout = null;
        target.mViewpager = null;
    }
}

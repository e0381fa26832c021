/*
 * Connects the activity's layout to its fields and its single click handler. The bind method looks
 * up each required view in the source by id, casts it to the field's type and stores it on the
 * target. Views that react to taps get a listener that forwards to onViewClicked, so one switch in
 * the activity handles every button. The unbind method later clears the stored fields.
 */
package com.evrovex.diary.activity.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The type parameter accepts the preview activity or any subclass, so the same binder serves both.
 */
public class SelectDiaryPreviewActivity$$ViewBinder<T extends SelectDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the description string when the id is
        // absent, and castView reports a type mismatch the same way, so a layout change shows up
        // at bind time rather than as a null field later.
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        // The view is looked up once and reused both for the field and for the click listener,
        // which is why it is kept in a local variable.
        View view = (View) finder.findRequiredView(source, R.id.tv_select, "field 'mSelectTV' and method 'onViewClicked'");
        target.mSelectTV = (TextView) finder.castView(view, R.id.tv_select, "field 'mSelectTV'");
        // target is final so these anonymous listeners can capture it; the debouncing base class
        // drops a second tap that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSelectCountTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_count, "field 'mSelectCountTV'"), R.id.tv_select_count, "field 'mSelectCountTV'");
        view = (View) finder.findRequiredView(source, R.id.iv_preview_left, "field 'mPreviewLeftIV' and method 'onViewClicked'");
        target.mPreviewLeftIV = (ImageView) finder.castView(view, R.id.iv_preview_left, "field 'mPreviewLeftIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_preview_right, "field 'mPreviewRightIV' and method 'onViewClicked'");
        target.mPreviewRightIV = (ImageView) finder.castView(view, R.id.iv_preview_right, "field 'mPreviewRightIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onViewClicked'");
        target.mBackLayout = (LinearLayout) finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This back icon gets a listener but no field, because the activity only needs its clicks,
        // not a reference to it.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay on the views, which still hold the target
     * until the views themselves are released.
     */
    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mSelectTV = null;
        target.mSelectCountTV = null;
        target.mPreviewLeftIV = null;
        target.mPreviewRightIV = null;
        target.mConfirm = null;
        target.mBackLayout = null;
    }
}

/*
 * Wires the preview activity's views and back-icon click for ButterKnife: bind looks up each
 * required view in the source by id, casts it where the field type needs it and stores it on the
 * target, then attaches a debounced click listener to the back icon that calls onViewClicked.
 * unbind later nulls the ten view fields so the activity no longer holds them.
 */
package com.evrovex.diary.activity.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MyOrderPreviewDiaryActivity$$ViewBinder<T extends MyOrderPreviewDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView does the same when the view has the wrong type, so a layout change
    // shows up at bind time rather than as a null field later.
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mPageTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_page, "field 'mPageTV'"), R.id.tv_page, "field 'mPageTV'");
    target.mDiaryParentRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_diary_parent, "field 'mDiaryParentRL'"), R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    target.mBookbindingHintRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bookbinding_hint, "field 'mBookbindingHintRL'"), R.id.rl_bookbinding_hint, "field 'mBookbindingHintRL'");
    // Fields declared as plain View need no cast, so the found view is stored directly.
    target.mLeftTipsView = (View) finder.findRequiredView(source, R.id.tv_left_tips, "field 'mLeftTipsView'");
    target.mRightTipsView = (View) finder.findRequiredView(source, R.id.tv_right_tips, "field 'mRightTipsView'");
    target.mLeftButtonView = (View) finder.findRequiredView(source, R.id.rl_left_button, "field 'mLeftButtonView'");
    target.mRightButtonView = (View) finder.findRequiredView(source, R.id.rl_right_button, "field 'mRightButtonView'");
    target.mLeftButtonImg = (View) finder.findRequiredView(source, R.id.img_left_button, "field 'mLeftButtonImg'");
    target.mRightButtonImg = (View) finder.findRequiredView(source, R.id.img_right_button, "field 'mRightButtonImg'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listener set in bind stays on the back icon
   * view.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPageTV = null;
    target.mDiaryParentRL = null;
    target.mBookbindingHintRL = null;
    target.mLeftTipsView = null;
    target.mRightTipsView = null;
    target.mLeftButtonView = null;
    target.mRightButtonView = null;
    target.mLeftButtonImg = null;
    target.mRightButtonImg = null;
  }
}

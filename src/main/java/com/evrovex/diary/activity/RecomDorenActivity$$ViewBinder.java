/*
 * Looks up seven views of RecomDorenActivity by resource id in the given source and stores each in
 * the matching target field, pairing every lookup with a cast to the field's declared type. unbind
 * later sets those same seven fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RecomDorenActivity$$ViewBinder<T extends com.evrovex.diary.activity.RecomDorenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops binding at that point instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'mIvComplete'");
    target.mIvComplete = finder.castView(view, R.id.iv_complete, "field 'mIvComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
    target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider, "field 'mDivider'");
  }

  /**
   * Clears only the fields set in bind, in the same order, so the activity no longer holds its
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mRightText = null;
    target.mRecyclerview = null;
    target.mEmptyLayout = null;
    target.mIvComplete = null;
    target.mTvComplete = null;
    target.mDivider = null;
  }
}

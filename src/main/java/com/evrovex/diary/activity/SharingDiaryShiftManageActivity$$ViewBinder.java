/*
 * Binds the admin-handover screen's views to the activity's fields and sends clicks on the title's
 * right text and back button to the activity's onClick. bind finds each required view, casts it
 * into its target field, and attaches debouncing click listeners. unbind clears the four view
 * fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SharingDiaryShiftManageActivity$$ViewBinder<T extends SharingDiaryShiftManageActivity> implements ButterKnife.ViewBinder<T> {
	@Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    // The right title text is both stored as a field and given a click listener, and it serves as
    // the confirm button.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    // Back has a click listener but no field, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields assigned in bind.
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

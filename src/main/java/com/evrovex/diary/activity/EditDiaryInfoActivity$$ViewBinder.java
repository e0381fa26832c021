/*
 * Connects EditDiaryInfoActivity's view fields and two click handlers to its inflated layout
 * through ButterKnife. bind looks up each view by resource id in the source, casts it into the
 * matching target field, and gives the content and interest rows debouncing listeners that forward
 * to onViewClick. unbind clears the eight fields but leaves the listeners on the views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class EditDiaryInfoActivity$$ViewBinder<T extends EditDiaryInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each cast or setOnClickListener must
    // follow its own findRequiredView before the next lookup overwrites it.
    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from the layout, so a layout change fails here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.diary_date, "field 'mDiaryDate'");
    target.mDiaryDate = finder.castView(view, R.id.diary_date, "field 'mDiaryDate'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'");
    target.mDateLayout = finder.castView(view, R.id.date_layout, "field 'mDateLayout'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.tv_content, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.tv_interest, "field 'mInterestTv'");
    target.mInterestTv = finder.castView(view, R.id.tv_interest, "field 'mInterestTv'");
    // These two rows get only a listener and no field, which is why unbind has nothing to clear
    // for them. ButterKnife's debouncing listener drops taps that arrive in quick succession, so a
    // double tap starts only one child activity.
    view = finder.findRequiredView(source, R.id.content_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.interest_layout, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; any view still holding one of the listeners above keeps a
    // reference to the target.
    target.mBack = null;
    target.mTitle = null;
    target.mSave = null;
    target.mNameEdit = null;
    target.mDiaryDate = null;
    target.mDateLayout = null;
    target.mContentTv = null;
    target.mInterestTv = null;
  }
}

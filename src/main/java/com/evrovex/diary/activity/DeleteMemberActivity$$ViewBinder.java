/*
 * Binds the delete-member screen's four views onto the activity's fields and routes taps on both
 * the cancel and finish buttons to the activity's single onClick. The unbind method clears the
 * same four fields again. Each lookup uses findRequiredView, so a layout missing one of these ids
 * fails during bind rather than later.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class DeleteMemberActivity$$ViewBinder<T extends com.evrovex.diary.activity.DeleteMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cancel view is stored as mCancel and is also given the click listener, because the field
    // and the onClick method are both bound to this id.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClick'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Nulling the fields after unbind keeps the activity from holding the destroyed views.
   */
  @Override
  public void unbind(T target) {
    target.mCancel = null;
    target.mFinish = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

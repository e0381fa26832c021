/*
 * Looks up each view the collect manager screen needs by id in the given source and stores it,
 * cast to the field's type, in the activity. Clicks on the right text, the delete row and the back
 * button all go to the activity's single onViewClicked handler, wrapped in debouncing listeners.
 * unbind later clears the seven stored fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class BgCollectManagerActivity$$ViewBinder<T extends BgCollectManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.del_num, "field 'mDelNumTv'");
    target.mDelNumTv = finder.castView(view, R.id.del_num, "field 'mDelNumTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mHintView'");
    target.mHintView = finder.castView(view, R.id.tv_hint, "field 'mHintView'");
    view = finder.findRequiredView(source, R.id.rl_del, "field 'mDelRl' and method 'onViewClicked'");
    // mDelRl is declared as a plain View, so it is stored without a cast.
    target.mDelRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button only gets a click listener and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mTitle = null;
    target.mRightText = null;
    target.mDelNumTv = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mHintView = null;
    target.mDelRl = null;
  }
}

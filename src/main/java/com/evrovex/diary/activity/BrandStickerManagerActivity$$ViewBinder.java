/*
 * Connects the sticker manager screen's views to the activity's fields and sends clicks from the
 * right-hand title text, the delete bar and the back button to the one onViewClicked handler. bind
 * looks up each id with findRequiredView, which throws if the view is absent, casts it to the
 * field's type and attaches click listeners. unbind later sets the fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class BrandStickerManagerActivity$$ViewBinder<T extends BrandStickerManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // on the select-all text toggles it only once.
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
    // mHintView and mDelRl are declared as plain View, so the found view is assigned without
    // castView.
    target.mHintView = view;
    view = finder.findRequiredView(source, R.id.rl_del, "field 'mDelRl' and method 'onViewClicked'");
    target.mDelRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field, only a listener, so unbind has nothing to clear for it.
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
    // Only the fields are nulled; the click listeners stay attached to the views.
    target.mTitle = null;
    target.mRightText = null;
    target.mDelNumTv = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mHintView = null;
    target.mDelRl = null;
  }
}

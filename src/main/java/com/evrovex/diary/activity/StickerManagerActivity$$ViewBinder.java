/*
 * Wires a StickerManagerActivity to its layout: it stores six views in fields and routes clicks on
 * right_text, rl_del and back to the activity's single onViewClicked method. unbind clears the
 * stored fields but leaves the click listeners on the views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class StickerManagerActivity$$ViewBinder<T extends com.evrovex.diary.activity.StickerManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // right_text both fills a field and gets a listener, so its lookup description mentions both;
    // the listener goes on the same view object that was just cast.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // DebouncingOnClickListener forwards to doClick and ignores further clicks until the main
    // thread has run its next posted task, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.del_num, "field 'mDelNumTv'");
    target.mDelNumTv = finder.castView(view, R.id.del_num, "field 'mDelNumTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mHintView'");
    // mHintView is declared as a plain View, so the found view is stored without a cast; the same
    // holds for mDelRl below.
    target.mHintView = view;
    view = finder.findRequiredView(source, R.id.rl_del, "field 'mDelRl' and method 'onViewClicked'");
    target.mDelRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // back is never stored in a field; only its listener is attached, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mRightText = null;
    target.mDelNumTv = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mHintView = null;
    target.mDelRl = null;
  }
}

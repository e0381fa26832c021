/*
 * Fills the coin activity's seven view fields from its inflated layout and sends clicks on four
 * controls to the activity's one onViewClick handler. Every lookup is required, so bind needs the
 * layout to be set first. unbind then drops the field references again. Each id is looked up once,
 * and the same local view variable is reused for all of them.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MyTimeCoinActivity$$ViewBinder<T extends MyTimeCoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source hierarchy, and the quoted text
    // names the member in that failure message. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mLlContentLayout'");
    target.mLlContentLayout = finder.castView(view, R.id.content_layout, "field 'mLlContentLayout'");
    view = finder.findRequiredView(source, R.id.tv_coin_count, "field 'mCoinCountTv'");
    target.mCoinCountTv = finder.castView(view, R.id.tv_coin_count, "field 'mCoinCountTv'");
    view = finder.findRequiredView(source, R.id.rv_tasks, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_tasks, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_my_activity_score, "field 'mScoreBgView'");
    // mScoreBgView is declared as a plain View, so the found view is assigned without a cast.
    target.mScoreBgView = view;
    view = finder.findRequiredView(source, R.id.img_my_activity_score, "field 'mScoreImg'");
    target.mScoreImg = finder.castView(view, R.id.img_my_activity_score, "field 'mScoreImg'");
    view = finder.findRequiredView(source, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
    target.mScoreTwoImg = finder.castView(view, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
    view = finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mScoreTv'");
    target.mScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mScoreTv'");
    view = finder.findRequiredView(source, R.id.tv_help, "method 'onViewClick'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it after the current one. A quick double tap therefore cannot start the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coin_detail, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seven field references are cleared here. The click listeners stay attached to their
    // views.
    target.mLlContentLayout = null;
    target.mCoinCountTv = null;
    target.mRecyclerView = null;
    target.mScoreBgView = null;
    target.mScoreImg = null;
    target.mScoreTwoImg = null;
    target.mScoreTv = null;
  }
}

/*
 * Connects EditDiaryCoverActivity's eleven annotated view fields to views found in a given source.
 * Taps on right_text, tv_title, back and tv_confirm all go to the single onViewClicked method,
 * which tells them apart by view id. unbind nulls the same eleven fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class EditDiaryCoverActivity$$ViewBinder<T extends EditDiaryCoverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with its description string if the id is absent, so every listed id must
   * exist in the activity's layout before bind runs.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBarTV = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleBarTV'"), R.id.title, "field 'mTitleBarTV'");
    View view;
    // right_text and tv_title are both stored in fields and given click listeners, so one View
    // reference serves both roles.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap on right_text does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCoverIV = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'"), R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverLayoutRL = finder.castView(finder.findRequiredView(source, R.id.rl_cover_layout, "field 'mCoverLayoutRL'"), R.id.rl_cover_layout, "field 'mCoverLayoutRL'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV' and method 'onViewClicked'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.tvReload = finder.castView(finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'"), R.id.tv_reload, "field 'tvReload'");
    target.mRootLayout = finder.castView(finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
    target.mBottomLayout = finder.castView(finder.findRequiredView(source, R.id.rl_bottom_layout, "field 'mBottomLayout'"), R.id.rl_bottom_layout, "field 'mBottomLayout'");
    target.mInputLayoutLL = finder.castView(finder.findRequiredView(source, R.id.ll_input_layout, "field 'mInputLayoutLL'"), R.id.ll_input_layout, "field 'mInputLayoutLL'");
    target.mET = finder.castView(finder.findRequiredView(source, R.id.et, "field 'mET'"), R.id.et, "field 'mET'");
    // back and tv_confirm have no fields, only listeners, so the shared view variable is reused
    // just to attach them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the target no longer points at its views.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBarTV = null;
    target.mTitleRightTV = null;
    target.mCoverIV = null;
    target.mCoverLayoutRL = null;
    target.mTitleTV = null;
    target.mRecyclerView = null;
    target.tvReload = null;
    target.mRootLayout = null;
    target.mBottomLayout = null;
    target.mInputLayoutLL = null;
    target.mET = null;
  }
}

/*
 * Connects the sticker screen's layout to the fields and click handler of a
 * DiaryStickerNewActivity, using ButterKnife. bind looks up each required view by ID in source,
 * casts it to its field's type and stores it on target. Ten clickable views all get a debouncing
 * listener, and each listener forwards to the same target.onViewClicked. unbind later sets the
 * sixteen view fields back to null, so bind must run before the activity reads them.
 */
package com.evrovex.diary.activity;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

/**
 * The type parameter lets this binder serve DiaryStickerNewActivity or any subclass of it, so
 * target is typed as T and field writes need no cast.
 */
public class DiaryStickerNewActivity$$ViewBinder<T extends DiaryStickerNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description as its message if the ID is missing from
    // source, so every ID below must exist in the inflated layout. castView then casts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mConstraintLayout'");
    target.mConstraintLayout = finder.castView(view, R.id.root_layout, "field 'mConstraintLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
    // The debouncing listener drops a click that arrives right after another such click. This
    // keeps a fast double tap from running onViewClicked twice, for example finishing the activity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view itself, so onViewClicked tells the buttons apart
        // by view.getId().
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.bg_img, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
    target.mUpArrow = finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mSelectTV' and method 'onViewClicked'");
    target.mSelectTV = finder.castView(view, R.id.tv_select, "field 'mSelectTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.sticker_count_layout, "field 'mCountLayout'");
    target.mCountLayout = finder.castView(view, R.id.sticker_count_layout, "field 'mCountLayout'");
    view = finder.findRequiredView(source, R.id.tv_sticker_count, "field 'mCountTv' and method 'onViewClicked'");
    target.mCountTv = finder.castView(view, R.id.tv_sticker_count, "field 'mCountTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_high_praise_unlock, "field 'mHighPraiseUnlockGroup'");
    target.mHighPraiseUnlockGroup = finder.castView(view, R.id.group_high_praise_unlock, "field 'mHighPraiseUnlockGroup'");
    view = finder.findRequiredView(source, R.id.iv_classic, "field 'mUnlockIv'");
    target.mUnlockIv = finder.castView(view, R.id.iv_classic, "field 'mUnlockIv'");
    view = finder.findRequiredView(source, R.id.recycler_sticker_name, "field 'mRecyclerViewName'");
    target.mRecyclerViewName = finder.castView(view, R.id.recycler_sticker_name, "field 'mRecyclerViewName'");
    view = finder.findRequiredView(source, R.id.frame_sticker, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_sticker, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mTitleHeadView'");
    // mTitleHeadView is declared as a plain View, so the found view is assigned directly with no
    // cast.
    target.mTitleHeadView = view;
    view = finder.findRequiredView(source, R.id.img_sticker_all, "field 'mStickerAllImg' and method 'onViewClicked'");
    target.mStickerAllImg = finder.castView(view, R.id.img_sticker_all, "field 'mStickerAllImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sticker_collect, "field 'mStickerCollectImg' and method 'onViewClicked'");
    target.mStickerCollectImg = finder.castView(view, R.id.img_sticker_collect, "field 'mStickerCollectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_go_now and the three views after it get only a click listener and no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sticker_market, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sticker_settings, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sticker_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only field references are cleared here. The click listeners stay attached to the views, and
   * they still hold target.
   */
  @Override
  public void unbind(T target) {
    target.mConstraintLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mBgImg = null;
    target.mUpArrow = null;
    target.mSelectTV = null;
    target.mBottomScrollIndicatorView = null;
    target.mCountLayout = null;
    target.mCountTv = null;
    target.mHighPraiseUnlockGroup = null;
    target.mUnlockIv = null;
    target.mRecyclerViewName = null;
    target.mFrameLayout = null;
    target.mTitleHeadView = null;
    target.mStickerAllImg = null;
    target.mStickerCollectImg = null;
  }
}

/*
 * Connects the activity's inflated layout to its fields and to its single click handler. bind
 * looks up each id in the given source, casts the view to the field's declared type and stores it
 * on the target. Four views get a debouncing listener that forwards to the shared onViewClicked:
 * the back button, the image and the two edit-row layouts. onViewClicked tells them apart by view
 * id. unbind clears the same fields that bind set. bind must run after the layout is inflated,
 * because every lookup is required and fails when its id is absent.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class ArtistMaterialDetailActivity$$ViewBinder<T extends ArtistMaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing, and it names
    // every member that depends on this view.
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.back, "field 'mIvBack'");
    // A debouncing listener drops a click that arrives before clicks are re-enabled, so a quick
    // double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'mIvState'");
    target.mIvState = finder.castView(view, R.id.iv_state, "field 'mIvState'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sale_num, "field 'mTvSaleNum'");
    target.mTvSaleNum = finder.castView(view, R.id.tv_sale_num, "field 'mTvSaleNum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_no_price, "field 'mTvNoPrice'");
    target.mTvNoPrice = finder.castView(view, R.id.tv_no_price, "field 'mTvNoPrice'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    // The image view both fills a field and routes its taps to the same handler as back, which
    // then opens the full-size picture.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service_statement, "field 'mTvServiceStatement'");
    target.mTvServiceStatement = finder.castView(view, R.id.tv_service_statement, "field 'mTvServiceStatement'");
    view = finder.findRequiredView(source, R.id.tv_tort_complaint, "field 'mTvTortComplaint'");
    target.mTvTortComplaint = finder.castView(view, R.id.tv_tort_complaint, "field 'mTvTortComplaint'");
    view = finder.findRequiredView(source, R.id.tv_delete_draft, "field 'mTvDeleteDraft'");
    target.mTvDeleteDraft = finder.castView(view, R.id.tv_delete_draft, "field 'mTvDeleteDraft'");
    view = finder.findRequiredView(source, R.id.tv_reedit, "field 'mTvReedit'");
    target.mTvReedit = finder.castView(view, R.id.tv_reedit, "field 'mTvReedit'");
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = finder.castView(view, R.id.edit_layout, "field 'mEditLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.font_layout, "field 'mFontLayout'");
    target.mFontLayout = finder.castView(view, R.id.font_layout, "field 'mFontLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // These two layouts are looked up only to attach a click listener. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.delete_draft_Layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reedit_Layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned. The click listeners stay attached to the views, so a
   * click arriving after unbind still reaches onViewClicked while these fields are null.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvState = null;
    target.mTvName = null;
    target.mTvSaleNum = null;
    target.mTvPrice = null;
    target.mTvNoPrice = null;
    target.mTvDesc = null;
    target.mIvImage = null;
    target.mTvServiceStatement = null;
    target.mTvTortComplaint = null;
    target.mTvDeleteDraft = null;
    target.mTvReedit = null;
    target.mEditLayout = null;
    target.mRecyclerView = null;
    target.mFontLayout = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Binds the view fields of an IntegralStickerAdapter.StickerHolder to the views of its inflated
 * item layout, and clears them again. ButterKnife.bind in the holder's constructor reaches bind.
 * bind looks up each id with findRequiredView, which throws when the id is absent, and castView
 * converts the found view to the field's declared type. unbind sets the same twelve fields back to
 * null.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class IntegralStickerAdapter$StickerHolder$$ViewBinder<T extends IntegralStickerAdapter.StickerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs against an already inflated item view. The quoted field descriptions only show up in the
   * error raised when a required view is missing.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sticker, "field 'ivSticker'");
    target.ivSticker = finder.castView(view, R.id.iv_sticker, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.slantedTextview, "field 'slantedTextView'");
    target.slantedTextView = finder.castView(view, R.id.slantedTextview, "field 'slantedTextView'");
    view = finder.findRequiredView(source, R.id.integral_num, "field 'integral_num'");
    target.integral_num = finder.castView(view, R.id.integral_num, "field 'integral_num'");
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'");
    target.already_exchange = finder.castView(view, R.id.already_exchange, "field 'already_exchange'");
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchange'");
    target.not_exchange = finder.castView(view, R.id.not_exchange, "field 'not_exchange'");
    view = finder.findRequiredView(source, R.id.transparent_bg, "field 'transparent_bg'");
    target.transparent_bg = finder.castView(view, R.id.transparent_bg, "field 'transparent_bg'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.img_collect, "field 'mCollectImg'");
    // mCollectImg and mImageItemView are declared as plain View, so the found view is stored
    // without castView.
    target.mCollectImg = view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mImageItemView'");
    target.mImageItemView = view;
  }

  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
    target.ivNew = null;
    target.slantedTextView = null;
    target.integral_num = null;
    target.already_exchange = null;
    target.not_exchange = null;
    target.transparent_bg = null;
    target.ivSelect = null;
    target.mCollectImg = null;
    target.mImageItemView = null;
  }
}

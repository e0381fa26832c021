/*
 * Connects each view field of a sticker market row holder to its view in the row layout, and
 * releases them again. bind looks up each required view by resource id in the source and casts it
 * to that field's type. The quoted field name labels the error raised when a view is missing or
 * has the wrong type. unbind clears the same eight fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.SlantedTextView;

public class MarketStickerContentAdapter$StickerContentHolder$$ViewBinder<T extends MarketStickerContentAdapter.StickerContentHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The eight lookups follow one find-then-cast pattern. Adding a field to StickerContentHolder
   * means adding one pair here and one null assignment in unbind.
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
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
  }

  /**
   * After this, every holder view field is null, so any code that calls a method on them throws
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
    target.ivNew = null;
    target.slantedTextView = null;
    target.title = null;
    target.price = null;
    target.bottom_layout = null;
  }
}

/*
 * Binds the three views of a lace item to StickerContentHolder fields and releases them. bind
 * finds each id through the finder, failing with the quoted field name if a view is absent, and
 * casts it to the field's type; R.id.download is held as an ImageView named tvDownload. unbind
 * nulls all three fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketLaceAdapter$StickerContentHolder$$ViewBinder<T extends MarketLaceAdapter.StickerContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'ivSticker'");
    target.ivSticker = (ImageView) finder.castView(view, R.id.iv, "field 'ivSticker'");
    view = finder.findRequiredView(source, R.id.download, "field 'tvDownload'");
    target.tvDownload = (ImageView) finder.castView(view, R.id.download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    target.ivSticker = null;
    target.tvDownload = null;
    target.progressbar = null;
  }
}

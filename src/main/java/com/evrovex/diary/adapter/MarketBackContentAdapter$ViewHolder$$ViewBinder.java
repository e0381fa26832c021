/*
 * Generated ButterKnife binder that fills and clears the view fields of the market background
 * content row holder. bind looks up each view by id in the source, casts it to the field's
 * declared type and stores it on the target. unbind nulls the same ten fields so the holder stops
 * referencing the views. findRequiredView fails with the quoted field description if an id is
 * missing from the layout, and castView reports a type mismatch using that same text.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketBackContentAdapter$ViewHolder$$ViewBinder<T extends MarketBackContentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; every view is found and then cast before it is assigned, so a
    // missing or wrongly typed view stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mBgLayout = (LinearLayout) finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = (ImageView) finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = (ImageView) finder.castView(view, R.id.choose, "field 'choose'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = (ImageView) finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = (ImageView) finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.transparent, "field 'transparent'");
    target.transparent = (ImageView) finder.castView(view, R.id.transparent, "field 'transparent'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = (LinearLayout) finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets, in the same order.
    target.mBgLayout = null;
    target.imageview = null;
    target.choose = null;
    target.ivNew = null;
    target.title = null;
    target.download = null;
    target.progressBar = null;
    target.transparent = null;
    target.bottom_layout = null;
    target.price = null;
  }
}

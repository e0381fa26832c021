/*
 * Binds the five views of a brand market item to TemplateContentHolder fields and clears them
 * again. bind looks up each id in source through the finder, which fails with the quoted field
 * name if a view is missing, then casts it to the field's type. R.id.pic feeds imageview and
 * R.id.price feeds mStatusTv. unbind sets the same five fields to null so the holder stops
 * referencing those views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketBrandAdapter$TemplateContentHolder$$ViewBinder<T extends MarketBrandAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_layout, "field 'template_layout'");
    target.template_layout = (LinearLayout) finder.castView(view, R.id.template_layout, "field 'template_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = (ImageView) finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = (ImageView) finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'mStatusTv'");
    target.mStatusTv = (TextView) finder.castView(view, R.id.price, "field 'mStatusTv'");
  }

  @Override
  public void unbind(T target) {
    target.template_layout = null;
    target.imageview = null;
    target.ivNew = null;
    target.title = null;
    target.mStatusTv = null;
  }
}

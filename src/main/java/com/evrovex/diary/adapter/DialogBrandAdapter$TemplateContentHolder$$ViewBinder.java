/*
 * Binds the five views of a brand cell to the fields of
 * `DialogBrandAdapter.TemplateContentHolder`. Each view is found by id in `source` and cast to the
 * field's type. The `imageview` field is filled from the `pic` id and `ivNew` from `iv_new`.
 * `unbind` later sets every field back to null, so the holder keeps no references to views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DialogBrandAdapter$TemplateContentHolder$$ViewBinder<T extends DialogBrandAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the `market_branch_item` layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.template_layout, "field 'template_layout'");
    target.template_layout = (LinearLayout) finder.castView(view, R.id.template_layout, "field 'template_layout'");
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = (ImageView) finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = (ImageView) finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    target.template_layout = null;
    target.imageview = null;
    target.ivNew = null;
    target.title = null;
    target.price = null;
  }
}

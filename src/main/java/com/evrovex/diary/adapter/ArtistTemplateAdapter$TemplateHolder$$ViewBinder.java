/*
 * Looks up the picture, title and price views of one template card and stores them in
 * TemplateHolder's template, title and price fields. Each lookup fails if its id is missing from
 * the layout, and unbind sets all three back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ArtistTemplateAdapter$TemplateHolder$$ViewBinder<T extends com.evrovex.diary.adapter.ArtistTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pic id fills the field named template, so the error text names the field rather than the
    // id.
    view = finder.findRequiredView(source, R.id.pic, "field 'template'");
    target.template = finder.castView(view, R.id.pic, "field 'template'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    target.template = null;
    target.title = null;
    target.price = null;
  }
}

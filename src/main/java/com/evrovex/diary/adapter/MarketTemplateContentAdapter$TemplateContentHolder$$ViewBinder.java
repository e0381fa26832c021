/*
 * Connects a MarketTemplateContentAdapter.TemplateContentHolder to its item layout. bind looks up
 * six child views by id in source and assigns each one to the matching holder field. unbind sets
 * the same six fields back to null. findRequiredView fails with the quoted field description when
 * an id is missing from the layout, so the layout must keep every id listed here.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketTemplateContentAdapter$TemplateContentHolder$$ViewBinder<T extends MarketTemplateContentAdapter.TemplateContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_layout, "field 'template_layout'");
    target.template_layout = finder.castView(view, R.id.template_layout, "field 'template_layout'");
    // The pic id fills the field named imageview; the quoted text names the field, not the id.
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'mPayPrice'");
    target.mPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'mPayPrice'");
  }

  @Override public void unbind(T target) {
    target.template_layout = null;
    target.imageview = null;
    target.ivNew = null;
    target.title = null;
    target.price = null;
    target.mPayPrice = null;
  }
}

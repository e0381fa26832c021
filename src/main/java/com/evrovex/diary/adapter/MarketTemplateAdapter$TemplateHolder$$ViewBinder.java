/*
 * Connects the single tag text view of a template market row holder to its layout view by id and
 * casts it to TextView. unbind clears that field back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketTemplateAdapter$TemplateHolder$$ViewBinder<T extends MarketTemplateAdapter.TemplateHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_tag, "field 'template_tag'");
    target.template_tag = finder.castView(view, R.id.template_tag, "field 'template_tag'");
  }

  @Override
  public void unbind(T target) {
    target.template_tag = null;
  }
}

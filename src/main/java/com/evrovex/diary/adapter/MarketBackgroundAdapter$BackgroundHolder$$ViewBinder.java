/*
 * Generated ButterKnife binder for the tag row holder: bind finds the template_tag view, casts it
 * to TextView and stores it as background_tag, failing with that field name if it is absent;
 * unbind clears it.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MarketBackgroundAdapter$BackgroundHolder$$ViewBinder<T extends MarketBackgroundAdapter.BackgroundHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template_tag, "field 'background_tag'");
    target.background_tag = (TextView) finder.castView(view, R.id.template_tag, "field 'background_tag'");
  }

  @Override
  public void unbind(T target) {
    target.background_tag = null;
  }
}

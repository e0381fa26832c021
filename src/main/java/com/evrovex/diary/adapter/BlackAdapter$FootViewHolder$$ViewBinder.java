/*
 * Fills a BlackAdapter footer holder's no_more text view from its view, and clears it on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BlackAdapter$FootViewHolder$$ViewBinder<T extends BlackAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a footer layout without a no_more view fails at bind time.
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}

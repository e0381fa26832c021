/*
 * Fills a calendar cell holder's date text and sign marker from its view, and nulls both on
 * unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class CalendarTableAdapter$ViewHolder$$ViewBinder<T extends CalendarTableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // v_sign is stored as a plain View, so no cast is made; only its visibility is used.
    view = finder.findRequiredView(source, R.id.v_sign, "field 'vSign'");
    target.vSign = view;
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.vSign = null;
  }
}

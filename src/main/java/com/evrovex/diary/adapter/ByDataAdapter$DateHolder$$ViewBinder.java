/*
 * Fills a DateHolder's date, profit and sales text views from its row view, and nulls all three on
 * unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ByDataAdapter$DateHolder$$ViewBinder<T extends ByDataAdapter.DateHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and fails with the quoted field name if its id is missing; castView
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.profit, "field 'mProfit'");
    target.mProfit = finder.castView(view, R.id.profit, "field 'mProfit'");
    view = finder.findRequiredView(source, R.id.sales, "field 'mSales'");
    target.mSales = finder.castView(view, R.id.sales, "field 'mSales'");
  }

  @Override public void unbind(T target) {
    target.mDate = null;
    target.mProfit = null;
    target.mSales = null;
  }
}

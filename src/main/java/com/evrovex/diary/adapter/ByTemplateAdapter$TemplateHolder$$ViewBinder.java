/*
 * Fills a TemplateHolder's template name, profit and sales text views from its row view, and nulls
 * all three on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ByTemplateAdapter$TemplateHolder$$ViewBinder<T extends ByTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout lacking template_name, profit or sales fails with
    // the quoted field name; castView casts each view to its field's type.
    view = finder.findRequiredView(source, R.id.template_name, "field 'mTemplateName'");
    target.mTemplateName = finder.castView(view, R.id.template_name, "field 'mTemplateName'");
    view = finder.findRequiredView(source, R.id.profit, "field 'mProfit'");
    target.mProfit = finder.castView(view, R.id.profit, "field 'mProfit'");
    view = finder.findRequiredView(source, R.id.sales, "field 'mSales'");
    target.mSales = finder.castView(view, R.id.sales, "field 'mSales'");
  }

  @Override public void unbind(T target) {
    target.mTemplateName = null;
    target.mProfit = null;
    target.mSales = null;
  }
}

/*
 * Connects a FontCateAdapter.ViewHolder to its row: bind stores the required cate TextView in the
 * holder, and unbind clears it.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class FontCateAdapter$ViewHolder$$ViewBinder<T extends FontCateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cate, "field 'cate'");
    target.cate = finder.castView(view, R.id.cate, "field 'cate'");
  }

  @Override public void unbind(T target) {
    target.cate = null;
  }
}

/*
 * Fills a DiaryHolder's name text view from its row view, and clears it on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BookNameAdapter$DiaryHolder$$ViewBinder<T extends BookNameAdapter.DiaryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a row without the name id fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}

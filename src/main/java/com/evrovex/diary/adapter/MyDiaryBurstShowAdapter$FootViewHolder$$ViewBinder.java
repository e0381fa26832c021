/*
 * Stores the no_more text view found in source into the footer holder on bind and nulls it on
 * unbind; the adapter toggles its visibility.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyDiaryBurstShowAdapter$FootViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override public void unbind(T target) {
    target.no_more = null;
  }
}

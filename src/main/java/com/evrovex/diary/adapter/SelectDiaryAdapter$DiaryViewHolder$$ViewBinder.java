/*
 * Connects a date-group row holder to its layout: bind finds the date label and the nested list by
 * id in the row view, casts each and stores it in the holder's field, failing with the quoted
 * description if one is absent, and unbind clears both fields so the holder stops referencing
 * those views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;

public class SelectDiaryAdapter$DiaryViewHolder$$ViewBinder<T extends SelectDiaryAdapter.DiaryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.recyclerView = null;
  }
}

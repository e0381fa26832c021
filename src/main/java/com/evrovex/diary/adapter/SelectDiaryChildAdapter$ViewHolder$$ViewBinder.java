/*
 * Looks up the three views of a SelectDiaryChildAdapter.ViewHolder by resource id and stores them
 * in its fields, then sets those fields back to null on unbind. Each lookup is required, so the
 * item layout must contain all three ids or binding fails with an error naming the missing field.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SelectDiaryChildAdapter$ViewHolder$$ViewBinder<T extends SelectDiaryChildAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_diary, "field 'ivDiary'");
    target.ivDiary = finder.castView(view, R.id.iv_diary, "field 'ivDiary'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    view = finder.findRequiredView(source, R.id.tv_diary_name, "field 'tvDiaryName'");
    target.tvDiaryName = finder.castView(view, R.id.tv_diary_name, "field 'tvDiaryName'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder stop referring to the row's views after unbinding.
    target.ivDiary = null;
    target.tvSelect = null;
    target.tvDiaryName = null;
  }
}

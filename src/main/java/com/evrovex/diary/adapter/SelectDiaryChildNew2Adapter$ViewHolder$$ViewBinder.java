/*
 * Fills the ivDiary, ivSelect and tvDiaryName fields of a SelectDiaryChildNew2Adapter.ViewHolder
 * from the views with matching ids, and sets them back to null on unbind. Each lookup is required,
 * so a layout missing one id fails binding with an error naming that field.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SelectDiaryChildNew2Adapter$ViewHolder$$ViewBinder<T extends SelectDiaryChildNew2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_diary, "field 'ivDiary'");
    target.ivDiary = finder.castView(view, R.id.iv_diary, "field 'ivDiary'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.tv_diary_name, "field 'tvDiaryName'");
    target.tvDiaryName = finder.castView(view, R.id.tv_diary_name, "field 'tvDiaryName'");
  }

  @Override
  public void unbind(T target) {
    target.ivDiary = null;
    target.ivSelect = null;
    target.tvDiaryName = null;
  }
}

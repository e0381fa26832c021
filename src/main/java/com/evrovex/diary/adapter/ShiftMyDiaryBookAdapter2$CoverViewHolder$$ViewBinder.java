/*
 * Looks up each view of a diary-book cover row by its resource id, casts it and stores it in the
 * matching field of the holder, and nulls those fields on unbind. findRequiredView fails instead
 * of returning null, so a row layout lacking any of these five ids fails when the holder is built.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShiftMyDiaryBookAdapter2$CoverViewHolder$$ViewBinder<T extends ShiftMyDiaryBookAdapter2.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.select_img, "field 'select_img'");
    target.select_img = finder.castView(view, R.id.select_img, "field 'select_img'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'diaryBookName'");
    target.diaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'diaryBookName'");
  }

  /**
   * Clears the same five fields that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.select_img = null;
    target.rlItem = null;
    target.ivLock = null;
    target.diaryBookName = null;
  }
}

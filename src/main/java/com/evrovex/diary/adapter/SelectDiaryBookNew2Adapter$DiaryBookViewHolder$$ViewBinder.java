/*
 * Connects the holder of the second diary-book row layout to its views. bind finds the cover, two
 * lock images, name label, tile container and selection badge by id and casts each into the
 * matching holder field, failing with the quoted description if one is missing. unbind clears all
 * six fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.RoundRectImageView;

public class SelectDiaryBookNew2Adapter$DiaryBookViewHolder$$ViewBinder<T extends SelectDiaryBookNew2Adapter.DiaryBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_cover, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    target.tvDiaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.book_layout, "field 'bookLayout'");
    target.bookLayout = finder.castView(view, R.id.book_layout, "field 'bookLayout'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.iv_selected, "field 'ivSelected'");
    // Unlike the printing-list row, no share label is bound here, so this layout needs no
    // share_tv.
    view = finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'");
    target.lockImg = finder.castView(view, R.id.lock_img, "field 'lockImg'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.ivLock = null;
    target.tvDiaryBookName = null;
    target.bookLayout = null;
    target.ivSelected = null;
    target.lockImg = null;
  }
}

/*
 * Fills a DiaryAuthorViewHolder from its item view: bind looks up six views by id in source, casts
 * each to its field's type and stores it on target. unbind sets the same six fields back to null
 * so the holder stops referencing the views. findRequiredView fails when an id is absent from the
 * layout, and the quoted field string names the culprit in that error.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyDiaryBurstShowAdapter$DiaryAuthorViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryAuthorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
    target.user_layout = finder.castView(view, R.id.user_layout, "field 'user_layout'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    // The layout id tv_username feeds the field named username.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.carenum, "field 'carenum'");
    target.carenum = finder.castView(view, R.id.carenum, "field 'carenum'");
    // The layout id tv_care feeds the field named care, which the adapter uses as the follow
    // button.
    view = finder.findRequiredView(source, R.id.tv_care, "field 'care'");
    target.care = finder.castView(view, R.id.tv_care, "field 'care'");
  }

  @Override public void unbind(T target) {
    target.user_layout = null;
    target.user_img = null;
    target.username = null;
    target.time = null;
    target.carenum = null;
    target.care = null;
  }
}

/*
 * Wires VisitorContentHolder's six view fields to the views of one visitor row. bind finds each id
 * with findRequiredView and casts it through the finder to the field's type, passing the field
 * name for the error message if the view is missing or of the wrong type. unbind clears the same
 * six fields to null, so the holder no longer refers to the row's views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class VisitorAdapter$VisitorContentHolder$$ViewBinder<T extends VisitorAdapter.VisitorContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails during bind instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = (ImageView) finder.castView(view, R.id.medal_img, "field 'medal_img'");
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDate = null;
    target.medal_img = null;
  }
}

/*
 * Looks up each of the thirteen views of a recycle-bin list row by its resource id, casts it to
 * the type of the matching RecyclerListAdapter.MyHolder field and stores it there; unbind later
 * sets those same fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.sliderlayout.SwipeMenuLayout;

/**
 * The type parameter lets this binder fill any MyHolder subtype, since it only touches fields that
 * MyHolder declares.
 */
public class RecyclerListAdapter$MyHolder$$ViewBinder<T extends RecyclerListAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup, because each value is stored in its field right
    // away.
    View view;
    // The quoted field description goes along with each lookup and cast, so a view that is missing
    // or of the wrong type can be reported by field name.
    view = finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.shadow = finder.castView(view, R.id.shadow, "field 'shadow'");
    view = finder.findRequiredView(source, R.id.choose_pic, "field 'choose_pic'");
    target.choose_pic = finder.castView(view, R.id.choose_pic, "field 'choose_pic'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = finder.castView(view, R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, R.id.slideLayout, "field 'slideLayout'");
    target.slideLayout = finder.castView(view, R.id.slideLayout, "field 'slideLayout'");
    view = finder.findRequiredView(source, R.id.top_background, "field 'top_background'");
    target.top_background = finder.castView(view, R.id.top_background, "field 'top_background'");
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.weekday, "field 'weekday'");
    target.weekday = finder.castView(view, R.id.weekday, "field 'weekday'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
  }

  /**
   * Clears the fields in the same order they are bound, so the holder keeps no view references
   * once unbound.
   */
  @Override
  public void unbind(T target) {
    target.shadow = null;
    target.choose_pic = null;
    target.content_layout = null;
    target.slideLayout = null;
    target.top_background = null;
    target.month = null;
    target.day = null;
    target.weekday = null;
    target.time = null;
    target.title = null;
    target.img = null;
    target.delete = null;
    target.edit = null;
  }
}

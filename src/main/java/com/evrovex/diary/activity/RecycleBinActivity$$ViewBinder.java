/*
 * Binds eight views of RecycleBinActivity to its fields by resource id and routes clicks on four
 * views (back, right_text, edit_layout and del_layout) to the activity's onClick. edit_layout and
 * del_layout are looked up only for their click listener and get no field. unbind nulls the eight
 * fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class RecycleBinActivity$$ViewBinder<T extends com.evrovex.diary.activity.RecycleBinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener passes a click to doClick and then ignores further debounced
    // clicks until it re-enables itself on the next main-thread pass, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // title only gets a field; taps on it are not routed anywhere.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text' and method 'onClick'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_message, "field 'del_message'");
    target.del_message = finder.castView(view, R.id.delete_message, "field 'del_message'");
    view = finder.findRequiredView(source, R.id.delete_info, "field 'delete_info'");
    target.delete_info = finder.castView(view, R.id.delete_info, "field 'delete_info'");
    view = finder.findRequiredView(source, R.id.recycle_list, "field 'recy_list'");
    target.recy_list = finder.castView(view, R.id.recycle_list, "field 'recy_list'");
    view = finder.findRequiredView(source, R.id.del_info, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.del_info, "field 'infoLayout'");
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottomLayout, "field 'bottom'");
    // The description names only the method, since no field is bound to this id.
    view = finder.findRequiredView(source, R.id.edit_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.del_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.title = null;
    target.right_text = null;
    target.del_message = null;
    target.delete_info = null;
    target.recy_list = null;
    target.infoLayout = null;
    target.bottom = null;
  }
}

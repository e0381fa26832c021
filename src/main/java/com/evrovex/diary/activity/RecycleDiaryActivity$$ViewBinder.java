/*
 * Connects the views in RecycleDiaryActivity's layout to its annotated fields and forwards clicks
 * from five of them to the activity's onClick. bind looks up each id in the given source, casts
 * the view, stores it on the target and, for every view except the pager, attaches a debounced
 * click listener. bind must run before the activity uses these fields, and unbind clears the same
 * six fields afterwards.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class RecycleDiaryActivity$$ViewBinder<T extends com.evrovex.diary.activity.RecycleDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only names the field in the error reported when R.id.viewpager is not
    // found; the pager gets no click listener.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener calls doClick for a click, and every listener here passes the
    // clicked view to the activity's single onClick, which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pre_img, "field 'preView' and method 'onClick'");
    target.preView = finder.castView(view, R.id.pre_img, "field 'preView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.next_img, "field 'nextView' and method 'onClick'");
    target.nextView = finder.castView(view, R.id.next_img, "field 'nextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.del_layout, "field 'del' and method 'onClick'");
    target.del = finder.castView(view, R.id.del_layout, "field 'del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recovery_layout, "field 'recovery' and method 'onClick'");
    target.recovery = finder.castView(view, R.id.recovery_layout, "field 'recovery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the references stops the activity from holding its views after unbind; the click
    // listeners set in bind stay attached to the views themselves.
    target.viewPager = null;
    target.back = null;
    target.preView = null;
    target.nextView = null;
    target.del = null;
    target.recovery = null;
  }
}

/*
 * Fills HomeInfoDialog's image and close fields from the inflated layout and routes taps on both
 * views to its onClick; ButterKnife.bind runs this.
 */
package com.evrovex.diary.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class HomeInfoDialog$$ViewBinder<T extends HomeInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so both ids must exist in
    // the bound view tree.
    view = finder.findRequiredView(source, R.id.home_img, "field 'mHomeImg' and method 'onClick'");
    target.mHomeImg = finder.castView(view, R.id.home_img, "field 'mHomeImg'");
    // DebouncingOnClickListener ignores a tap that arrives right after another, so a quick double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only clears the fields; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mHomeImg = null;
    target.mClose = null;
  }
}

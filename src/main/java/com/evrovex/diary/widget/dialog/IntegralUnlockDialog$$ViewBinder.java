/*
 * Binds four views from the source layout onto the dialog's fields and sends clicks on the close
 * and unlock views to the target's onClick. bind needs the layout in place, since each lookup
 * requires its view to exist. unbind clears the same four fields so the target no longer holds the
 * views.
 */
package com.evrovex.diary.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class IntegralUnlockDialog$$ViewBinder<T extends IntegralUnlockDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error raised when the id is not
    // found.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.integral_unlock, "field 'mUnlock' and method 'onClick'");
    target.mUnlock = finder.castView(view, R.id.integral_unlock, "field 'mUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views only get fields, no click listener.
    view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
    target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
    view = finder.findRequiredView(source, R.id.integral_text, "field 'mIntegralText'");
    target.mIntegralText = finder.castView(view, R.id.integral_text, "field 'mIntegralText'");
  }

  @Override public void unbind(T target) {
    target.mClose = null;
    target.mUnlock = null;
    target.mIntegral = null;
    target.mIntegralText = null;
  }
}

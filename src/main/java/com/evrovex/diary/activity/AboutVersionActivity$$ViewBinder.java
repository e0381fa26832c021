/*
 * Wires AboutVersionActivity's views when the activity calls ButterKnife.bind. It looks up the
 * version text view and stores it in tvAppVersion. Clicks on the back, user agreement and privacy
 * policy views all go to the activity's single onClick, which tells them apart by view ID. unbind
 * clears only the text field.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class AboutVersionActivity$$ViewBinder<T extends com.evrovex.diary.activity.AboutVersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is absent from the inflated
    // layout, so every ID used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.novel_version, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.novel_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.iv_list_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvAppVersion = null;
  }
}

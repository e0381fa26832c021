/*
 * Binds the permission-manage screen's views to the activity's fields and sends clicks from four
 * views to the activity's single onClick handler. bind finds each required view in the source,
 * casts it into its target field, and attaches a debouncing click listener where a click is bound.
 * unbind clears the four view fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SharingDiaryPermissionManageActivity$$ViewBinder<T extends SharingDiaryPermissionManageActivity> implements ButterKnife.ViewBinder<T> {
	@Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so every
    // listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.tv_member_visible, "field 'mMemberVisibleTV' and method 'onClick'");
    target.mMemberVisibleTV = finder.castView(view, R.id.tv_member_visible, "field 'mMemberVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_visible, "field 'mAllVisibleTV' and method 'onClick'");
    target.mAllVisibleTV = finder.castView(view, R.id.tv_all_visible, "field 'mAllVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mSwitch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.mSwitch, "field 'mSwitch'");
    // Back and the shift-manage row get only a click listener and no field, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shift_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields set in bind are cleared here.
    target.mTitleTV = null;
    target.mMemberVisibleTV = null;
    target.mAllVisibleTV = null;
    target.mSwitch = null;
  }
}

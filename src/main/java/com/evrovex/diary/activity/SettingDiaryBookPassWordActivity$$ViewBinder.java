/*
 * Puts the password screen's views into the activity's fields and wires the back button, then
 * clears those fields on unbind. bind looks up each id in the source through the finder, casts the
 * view to the field's type and stores it. The back view gets a debouncing listener that calls
 * onViewClicked. unbind nulls the seven view fields and leaves the back view's listener attached.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class SettingDiaryBookPassWordActivity$$ViewBinder<T extends SettingDiaryBookPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails with the quoted description if the id is
    // absent, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_pwd_tip, "field 'tvPwdTip'");
    target.tvPwdTip = finder.castView(view, R.id.tv_pwd_tip, "field 'tvPwdTip'");
    view = finder.findRequiredView(source, R.id.iv_pw1, "field 'ivPw1'");
    target.ivPw1 = finder.castView(view, R.id.iv_pw1, "field 'ivPw1'");
    view = finder.findRequiredView(source, R.id.iv_pw2, "field 'ivPw2'");
    target.ivPw2 = finder.castView(view, R.id.iv_pw2, "field 'ivPw2'");
    view = finder.findRequiredView(source, R.id.iv_pw3, "field 'ivPw3'");
    target.ivPw3 = finder.castView(view, R.id.iv_pw3, "field 'ivPw3'");
    view = finder.findRequiredView(source, R.id.iv_pw4, "field 'ivPw4'");
    target.ivPw4 = finder.castView(view, R.id.iv_pw4, "field 'ivPw4'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.tvPwdTip = null;
    target.ivPw1 = null;
    target.ivPw2 = null;
    target.ivPw3 = null;
    target.ivPw4 = null;
    target.etPwd = null;
  }
}

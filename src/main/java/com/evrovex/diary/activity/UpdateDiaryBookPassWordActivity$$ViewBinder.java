/*
 * Looks up each view of the password-change screen by id and stores it in the matching field of
 * UpdateDiaryBookPassWordActivity, then wires the back button to the activity's onViewClicked.
 * bind must run before any of those fields is read, and unbind clears every field it set so the
 * views are not held after the screen is gone.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.NullMenuEditText;

public class UpdateDiaryBookPassWordActivity$$ViewBinder<T extends UpdateDiaryBookPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, so
    // every field is non-null once bind returns; the quoted text names the field for that error.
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
    view = finder.findRequiredView(source, R.id.back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.back, "field 'ivBack'");
    // Clicks go through a debouncing listener, which ignores repeat clicks arriving back to back,
    // so a double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.tvPwdTip = null;
    target.ivPw1 = null;
    target.ivPw2 = null;
    target.ivPw3 = null;
    target.ivPw4 = null;
    target.etPwd = null;
    target.ivBack = null;
  }
}

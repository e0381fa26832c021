/*
 * Connects the reset-password screen's views to fields of a ResetPutforwardPwdActivity and sends
 * clicks on four views to its onClick. bind looks up each view by id with findRequiredView and
 * casts it into the matching field. For the clickable views it also attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears only the seven fields.
 * bind needs the layout already set on the source, because findRequiredView throws when an id is
 * missing.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ResetPutforwardPwdActivity$$ViewBinder<T extends ResetPutforwardPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.input_pwd = finder.castView((View) finder.findRequiredView(source, R.id.input_pwd, "field 'input_pwd'"), R.id.input_pwd, "field 'input_pwd'");
    View view;
    // The same view both fills pwd_cansee and gets a click listener, so one lookup is kept in view
    // and reused for both steps.
    view = (View) finder.findRequiredView(source, R.id.pwd_cansee, "field 'pwd_cansee' and method 'onClick'");
    target.pwd_cansee = finder.castView(view, R.id.pwd_cansee, "field 'pwd_cansee'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.confirm_pwd = finder.castView((View) finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirm_pwd'"), R.id.confirm_pwd, "field 'confirm_pwd'");
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.pwdBefore = finder.castView((View) finder.findRequiredView(source, R.id.pwd_before, "field 'pwdBefore'"), R.id.pwd_before, "field 'pwdBefore'");
    target.conPwdBefore = finder.castView((View) finder.findRequiredView(source, R.id.con_pwd_before, "field 'conPwdBefore'"), R.id.con_pwd_before, "field 'conPwdBefore'");
    // The two back views get a listener but no field, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are dropped here; listeners set in bind stay on the views and still
    // hold target.
    target.input_pwd = null;
    target.pwd_cansee = null;
    target.confirm_pwd = null;
    target.mConfirm = null;
    target.title = null;
    target.pwdBefore = null;
    target.conPwdBefore = null;
  }
}

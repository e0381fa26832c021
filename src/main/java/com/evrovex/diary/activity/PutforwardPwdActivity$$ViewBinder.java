/*
 * Binds PutforwardPwdActivity's two password fields, visibility toggle and next-step button into
 * their fields. Clicks on the toggle, next step, back and back_layout go through debouncing
 * listeners into the single onClick, which tells them apart by view ID. Attaching a click listener
 * makes next_step clickable from the start, before any text is typed. unbind clears the four
 * stored views; back and back_layout have no field.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class PutforwardPwdActivity$$ViewBinder<T extends com.evrovex.diary.activity.PutforwardPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_pwd, "field 'input_pwd'");
    target.input_pwd = finder.castView(view, R.id.input_pwd, "field 'input_pwd'");
    view = finder.findRequiredView(source, R.id.pwd_cansee, "field 'pwd_cansee' and method 'onClick'");
    target.pwd_cansee = finder.castView(view, R.id.pwd_cansee, "field 'pwd_cansee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirm_pwd'");
    target.confirm_pwd = finder.castView(view, R.id.confirm_pwd, "field 'confirm_pwd'");
    // next_step is both stored and wired; the activity's text watchers later toggle its
    // clickability and background.
    view = finder.findRequiredView(source, R.id.next_step, "field 'next_step' and method 'onClick'");
    target.next_step = finder.castView(view, R.id.next_step, "field 'next_step'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.input_pwd = null;
    target.pwd_cansee = null;
    target.confirm_pwd = null;
    target.next_step = null;
  }
}

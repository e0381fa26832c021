/*
 * Binds five view fields of ForgetPutforwardPwdActivity and routes clicks on back, confirm and
 * back_layout to its onClick through debouncing listeners. Each lookup uses findRequiredView, so a
 * layout lacking any of these ids fails at bind time, with the quoted description in the error.
 * unbind nulls the five fields but leaves the listeners on the views.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ForgetPutforwardPwdActivity$$ViewBinder<T extends ForgetPutforwardPwdActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_card_number, "field 'mIdNumber'");
    target.mIdNumber = finder.castView(view, R.id.id_card_number, "field 'mIdNumber'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_card_before, "field 'idCardBefore'");
    target.idCardBefore = finder.castView(view, R.id.id_card_before, "field 'idCardBefore'");
    // back_layout has no field; it only shares the back button's click path, where both ids finish
    // the activity.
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
    target.mBack = null;
    target.mIdNumber = null;
    target.mConfirm = null;
    target.title = null;
    target.idCardBefore = null;
  }
}

/*
 * Binds the four view fields of ConfirmAliInfoDialog from the given source view and routes cancel
 * and confirm taps to the dialog's onClick. ButterKnife.bind calls bind, and unbind clears the
 * same fields. Each findRequiredView call fails with its quoted description if the id is missing
 * from the inflated layout. The fields must be non-private for the direct assignments to compile.
 */
package com.evrovex.diary.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ConfirmAliInfoDialog$$ViewBinder<T extends ConfirmAliInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipay_account'");
    target.alipay_account = finder.castView(view, R.id.alipay_account, "field 'alipay_account'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_name'");
    target.real_name = finder.castView(view, R.id.real_name, "field 'real_name'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // The DebouncingOnClickListener from ButterKnife drops a tap that comes right after another,
    // then forwards it to target.onClick with the tapped view. onClick uses the view's id to tell
    // cancel from confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields. The click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.alipay_account = null;
    target.real_name = null;
    target.cancel = null;
    target.confirm = null;
  }
}

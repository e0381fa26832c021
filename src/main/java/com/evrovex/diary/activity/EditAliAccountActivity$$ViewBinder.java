/*
 * Binds EditAliAccountActivity's nine view fields from its layout and routes clicks on back,
 * confirm_edit and back_layout to the activity's onClick. bind finds each required view in source,
 * casts it to the field type and stores it, and unbind later nulls the same nine fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class EditAliAccountActivity$$ViewBinder<T extends EditAliAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back image is both stored and wired. Its description names the field and the method, so
    // a missing id reports both uses.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
        });
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.full_name, "field 'mFullName'");
    target.mFullName = finder.castView(view, R.id.full_name, "field 'mFullName'");
    view = finder.findRequiredView(source, R.id.confirm_edit, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm_edit, "field 'mConfirm'");
    // Attaching this listener makes confirm_edit clickable again. The activity can only start the
    // button as unclickable by changing it after binding has run.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
        });
    view = finder.findRequiredView(source, R.id.wrong_name, "field 'mWrongName'");
    target.mWrongName = finder.castView(view, R.id.wrong_name, "field 'mWrongName'");
    view = finder.findRequiredView(source, R.id.error, "field 'mErrorImg'");
    target.mErrorImg = finder.castView(view, R.id.error, "field 'mErrorImg'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.account_before, "field 'accountBefore'");
    target.accountBefore = finder.castView(view, R.id.account_before, "field 'accountBefore'");
    view = finder.findRequiredView(source, R.id.name_before, "field 'nameBefore'");
    target.nameBefore = finder.castView(view, R.id.name_before, "field 'nameBefore'");
    // back_layout has no field. It is looked up only to attach the listener, so its description
    // mentions just the method and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
        });
  }

  /**
   * Nulls the nine fields that bind assigned. Listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mAccount = null;
    target.mFullName = null;
    target.mConfirm = null;
    target.mWrongName = null;
    target.mErrorImg = null;
    target.title = null;
    target.accountBefore = null;
    target.nameBefore = null;
  }
}

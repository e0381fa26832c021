/*
 * Connects the register screen's view fields to their layout views, and later clears them. bind
 * looks up each required id in the source, casts it to the field's declared type and stores it on
 * the target. unbind nulls the same eleven fields, so the target no longer holds those views. bind
 * can only succeed after the layout is inflated, because each lookup fails when its id is absent.
 */
package com.evrovex.diary.login;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class LekuRegisterActivity$$ViewBinder<T extends LekuRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing. The quoted text
    // names the field in that failure message, so keep it in step with the field if the field is
    // renamed.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'mGetCode'");
    target.mGetCode = finder.castView(view, R.id.getcode, "field 'mGetCode'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.see_pwd, "field 'see_pwd'");
    target.see_pwd = finder.castView(view, R.id.see_pwd, "field 'see_pwd'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'mSkipTv'");
    target.mSkipTv = finder.castView(view, R.id.tv_skip, "field 'mSkipTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the set of fields that bind fills. Any field added to bind needs a matching
    // line here.
    target.mBack = null;
    target.mTitle = null;
    target.mTitleTv = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mMobile = null;
    target.mPassword = null;
    target.mFinish = null;
    target.see_pwd = null;
    target.delete = null;
    target.mSkipTv = null;
  }
}

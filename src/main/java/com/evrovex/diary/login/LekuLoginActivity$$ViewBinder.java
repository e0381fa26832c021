/*
 * Connects the login activity to the views of its inflated layout. bind looks up each of twenty
 * resource ids in the given source and stores the typed view in the field of the same name on the
 * target. unbind clears those same fields to null. The pairs in bind and the assignments in unbind
 * must list the same fields, so a field added to one needs adding to the other. bind can only
 * succeed once a layout holding every one of these ids exists in source.
 */
package com.evrovex.diary.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * Typed on the activity or any subclass, and it assigns the target's fields directly, so those
 * fields cannot be private.
 */
public class LekuLoginActivity$$ViewBinder<T extends LekuLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and then cast to the declared field type in two steps. The quoted
   * text names the field, so an error from either step says which binding failed.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holder reused for each lookup result before it is cast and stored.
    View view;
    // A required lookup: if source has no view with this id, binding stops with an exception
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.weixin_icon, "field 'weixin_icon'");
    target.weixin_icon = finder.castView(view, R.id.weixin_icon, "field 'weixin_icon'");
    view = finder.findRequiredView(source, R.id.qq_icon, "field 'qq_icon'");
    target.qq_icon = finder.castView(view, R.id.qq_icon, "field 'qq_icon'");
    view = finder.findRequiredView(source, R.id.sina_icon, "field 'sina_icon'");
    target.sina_icon = finder.castView(view, R.id.sina_icon, "field 'sina_icon'");
    view = finder.findRequiredView(source, R.id.sina_platform_btn, "field 'mWeiboLayout'");
    target.mWeiboLayout = finder.castView(view, R.id.sina_platform_btn, "field 'mWeiboLayout'");
    view = finder.findRequiredView(source, R.id.qq_platform_btn, "field 'mQQLayout'");
    target.mQQLayout = finder.castView(view, R.id.qq_platform_btn, "field 'mQQLayout'");
    view = finder.findRequiredView(source, R.id.weixin_platform_btn, "field 'mWeixinLayout'");
    target.mWeixinLayout = finder.castView(view, R.id.weixin_platform_btn, "field 'mWeixinLayout'");
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPolicy'");
    target.mPolicy = finder.castView(view, R.id.privacy_policy, "field 'mPolicy'");
    view = finder.findRequiredView(source, R.id.wx_layout, "field 'mWxLayout'");
    target.mWxLayout = finder.castView(view, R.id.wx_layout, "field 'mWxLayout'");
    view = finder.findRequiredView(source, R.id.wx_userimg, "field 'mWxUserimg'");
    target.mWxUserimg = finder.castView(view, R.id.wx_userimg, "field 'mWxUserimg'");
    view = finder.findRequiredView(source, R.id.qq_layout, "field 'mQqLayout'");
    target.mQqLayout = finder.castView(view, R.id.qq_layout, "field 'mQqLayout'");
    view = finder.findRequiredView(source, R.id.qq_userimg, "field 'mQqUserimg'");
    target.mQqUserimg = finder.castView(view, R.id.qq_userimg, "field 'mQqUserimg'");
    view = finder.findRequiredView(source, R.id.sina_layout, "field 'mSinaLayout'");
    target.mSinaLayout = finder.castView(view, R.id.sina_layout, "field 'mSinaLayout'");
    view = finder.findRequiredView(source, R.id.sina_userimg, "field 'mSinaUserimg'");
    target.mSinaUserimg = finder.castView(view, R.id.sina_userimg, "field 'mSinaUserimg'");
    // The pager is bound here like any other view; the activity gives it an adapter only after
    // this binding has run.
    view = finder.findRequiredView(source, R.id.loginPager, "field 'loginPager'");
    target.loginPager = finder.castView(view, R.id.loginPager, "field 'loginPager'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
  }

  /**
   * Drops each reference set in bind, in the same order, so the target no longer holds views after
   * unbinding. Reading any of these fields afterwards gives null.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.weixin_icon = null;
    target.qq_icon = null;
    target.sina_icon = null;
    target.mWeiboLayout = null;
    target.mQQLayout = null;
    target.mWeixinLayout = null;
    target.mRules = null;
    target.mPolicy = null;
    target.mWxLayout = null;
    target.mWxUserimg = null;
    target.mQqLayout = null;
    target.mQqUserimg = null;
    target.mSinaLayout = null;
    target.mSinaUserimg = null;
    target.loginPager = null;
    target.register = null;
    target.login = null;
    target.agreement = null;
  }
}

/*
 * Connects the views of a BindAccountInfoActivity layout to the activity's fields and releases
 * them again. bind looks up each id in the source with findRequiredView, which fails with an error
 * naming the quoted field when the view is absent, and then casts the view to the field's declared
 * type. unbind sets the same eleven fields back to null. The ids and field names here must match
 * the @Bind annotations on the activity.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class BindAccountInfoActivity$$ViewBinder<T extends BindAccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view and then casts it. The quoted text is used only in the error
   * message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.mobile_layout, "field 'mMobileLayout'");
    target.mMobileLayout = finder.castView(view, R.id.mobile_layout, "field 'mMobileLayout'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwd'");
    target.mResetPwd = finder.castView(view, R.id.reset_pwd, "field 'mResetPwd'");
    view = finder.findRequiredView(source, R.id.third_layout, "field 'mThirdLayout'");
    target.mThirdLayout = finder.castView(view, R.id.third_layout, "field 'mThirdLayout'");
    view = finder.findRequiredView(source, R.id.third_img, "field 'mThirdImg'");
    target.mThirdImg = finder.castView(view, R.id.third_img, "field 'mThirdImg'");
    view = finder.findRequiredView(source, R.id.bind_type, "field 'mBindType'");
    target.mBindType = finder.castView(view, R.id.bind_type, "field 'mBindType'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.third_bind_tip, "field 'mThirdBindTip'");
    target.mThirdBindTip = finder.castView(view, R.id.third_bind_tip, "field 'mThirdBindTip'");
  }

  /**
   * Only the field references are cleared; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mMobileLayout = null;
    target.mMobile = null;
    target.mResetPwd = null;
    target.mThirdLayout = null;
    target.mThirdImg = null;
    target.mBindType = null;
    target.mUserName = null;
    target.mThirdBindTip = null;
  }
}

/*
 * Binds the header, profile and tab views of the artist screen to the activity's fields, looking
 * each one up by id and casting it. Four of them, back, icon, rule and create template, also get a
 * click listener that sends the clicked view to the activity's shared onViewClicked handler. Each
 * description string passed to the finder names the field, and the method where there is one, so a
 * missing view is reported by name. unbind clears all eleven fields again.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MyArtistActivity$$ViewBinder<T extends MyArtistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is the same object that receives the listener below, so both the field
    // and the handler point at one view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // ButterKnife's debouncing listener drops a click that comes too soon after the one before it,
    // then passes the view on to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onViewClicked'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userimg, "field 'mIvUserimg'");
    target.mIvUserimg = finder.castView(view, R.id.userimg, "field 'mIvUserimg'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.autograph, "field 'mTvautograph'");
    target.mTvautograph = finder.castView(view, R.id.autograph, "field 'mTvautograph'");
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicator_view, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    // The rule text uses the same handler and listener as the back and icon views, so all four
    // clicks go through one switch in the activity.
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule' and method 'onViewClicked'");
    target.mTvRule = finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_create_template, "field 'mTvCreateTemplate' and method 'onViewClicked'");
    target.mTvCreateTemplate = finder.castView(view, R.id.tv_create_template, "field 'mTvCreateTemplate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners attached in bind stay on their views after unbind. Only the activity's
   * references are set to null.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mIvUserimg = null;
    target.mMedalImg = null;
    target.mTvUsername = null;
    target.mTvautograph = null;
    target.mIndicatorView = null;
    target.mViewpager = null;
    target.mTvRule = null;
    target.mTvCreateTemplate = null;
  }
}

/*
 * Connects the achievement screen's layout views to the activity's fields and sends clicks on the
 * back icon and the rule text to its onViewClicked handler. bind looks up each view by id with
 * findRequiredView, which fails when the id is absent, and casts it to the field's type. It also
 * attaches a debouncing click listener to the two clickable views. unbind nulls the same eight
 * fields, so the activity keeps no view references after teardown.
 */
package com.evrovex.diary.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class AchievementActivity$$ViewBinder<T extends AchievementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One view local is reused for every lookup. The description string passed with each id names
   * the field, and the method where there is one, so a missing or wrongly typed view reports which
   * binding failed.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (ConstraintLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = (View) finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = (FrameLayout) finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Clicks pass through a debouncing listener, which suppresses rapid repeat taps, and then
    // reach the same onViewClicked that the rule text uses. The activity tells the two apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule' and method 'onViewClicked'");
    target.mTvRule = (TextView) finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    // This is the same listener shape as the back icon's, bound to the rule text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_nick, "field 'mTvNickName'");
    target.mTvNickName = (TextView) finder.castView(view, R.id.tv_nick, "field 'mTvNickName'");
    view = (View) finder.findRequiredView(source, R.id.tv_achievement, "field 'mTvAchievement'");
    target.mTvAchievement = (TextView) finder.castView(view, R.id.tv_achievement, "field 'mTvAchievement'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * This clears every field that bind set. The click listeners stay attached to the views
   * themselves and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mRootLayout = null;
    target.mHeaderLayout = null;
    target.ivBack = null;
    target.mTvRule = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvAchievement = null;
    target.mRecyclerView = null;
  }
}

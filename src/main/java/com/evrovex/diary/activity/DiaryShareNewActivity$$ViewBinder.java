/*
 * Finds each view the share screen needs in the source and stores it in the matching field of the
 * target activity. It also attaches a click listener to eight views, and each listener forwards
 * the click to target.onViewClicked(View), which tells the views apart by id. bind must run after
 * the layout exists. unbind clears the eleven stored fields but leaves the listeners on the views.
 * If a view is missing or has the wrong type, bind fails at that lookup, and the message names the
 * field or method involved.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class DiaryShareNewActivity$$ViewBinder<T extends DiaryShareNewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view that gets a click listener, whether or not it also gets a
    // field.
    View view;
    // findRequiredView fails with this description when the id is absent from the source, so the
    // layout and the activity's fields must stay in step.
    view = (View) finder.findRequiredView(source, R.id.iv_save_pic, "field 'ivSavePic' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView before the field is assigned.
    target.ivSavePic = (ImageView) finder.castView(view, R.id.iv_save_pic, "field 'ivSavePic'");
    // ButterKnife's debouncing listener ignores a click that comes before a task posted to the
    // view has re-enabled clicks. This keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSavePic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_save_pic, "field 'tvSavePic'"), R.id.tv_save_pic, "field 'tvSavePic'");
    view = (View) finder.findRequiredView(source, R.id.iv_recommend, "field 'ivRecommend' and method 'onViewClicked'");
    target.ivRecommend = (ImageView) finder.castView(view, R.id.iv_recommend, "field 'ivRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'"), R.id.tv_recommend, "field 'tvRecommend'");
    target.mRecommendLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'"), R.id.recommend_layout, "field 'mRecommendLayout'");
    target.mTitleNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_num, "field 'mTitleNum'"), R.id.title_num, "field 'mTitleNum'");
    // Fields declared as plain View need no castView type check.
    target.mEditLayout = (View) finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mBgLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'"), R.id.bg_layout, "field 'mBgLayout'");
    target.mDividerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.divider, "field 'mDividerLayout'"), R.id.divider, "field 'mDividerLayout'");
    target.mDividerView = (View) finder.findRequiredView(source, R.id.edit_divider, "field 'mDividerView'");
    target.mSavePicLL = (View) finder.findRequiredView(source, R.id.ll_save_pic, "field 'mSavePicLL'");
    // This view and the five after it get a listener only, with no field. onViewClicked separates
    // them by view id.
    view = (View) finder.findRequiredView(source, R.id.iv_wei_xin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wei_xin_circle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wei_bo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_qq_zone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here. The listeners set in bind stay on the views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.ivSavePic = null;
    target.tvSavePic = null;
    target.ivRecommend = null;
    target.tvRecommend = null;
    target.mRecommendLayout = null;
    target.mTitleNum = null;
    target.mEditLayout = null;
    target.mBgLayout = null;
    target.mDividerLayout = null;
    target.mDividerView = null;
    target.mSavePicLL = null;
  }
}

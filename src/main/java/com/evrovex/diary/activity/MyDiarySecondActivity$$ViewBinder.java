/*
 * Binds the activity's nineteen view fields to the views in its inflated layout, and clears them
 * again. bind looks up each view by resource id in the given source through the ButterKnife
 * finder, casts it to the field's declared type and assigns it on the target. unbind sets the same
 * fields back to null. The activity calls ButterKnife.bind in onCreate right after setContentView,
 * and ButterKnife.unbind in onDestroy, so the layout must exist before binding.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.special_anim.FallingView;

/**
 * The type parameter lets any MyDiarySecondActivity, or a subclass of it, be bound with the same
 * assignments. The target fields have no access modifier, so this class has to live in the same
 * package to write them.
 */
public class MyDiarySecondActivity$$ViewBinder<T extends com.evrovex.diary.activity.MyDiarySecondActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field. findRequiredView fails with an error naming the field,
   * given in the string, when source has no view with that id, so the layout must contain all
   * nineteen ids. castView then converts the View to the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Its value only matters until the castView call that
    // follows it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_info, "field 'ivInfo'");
    target.ivInfo = finder.castView(view, R.id.iv_info, "field 'ivInfo'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = finder.castView(view, R.id.edit_layout, "field 'mEditLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.local_divider, "field 'mLocalDivider'");
    target.mLocalDivider = finder.castView(view, R.id.local_divider, "field 'mLocalDivider'");
    view = finder.findRequiredView(source, R.id.local_bottom_layout, "field 'mLocalBottomLayout'");
    target.mLocalBottomLayout = finder.castView(view, R.id.local_bottom_layout, "field 'mLocalBottomLayout'");
    view = finder.findRequiredView(source, R.id.local_edit_layout, "field 'mLocalEditLayout'");
    target.mLocalEditLayout = finder.castView(view, R.id.local_edit_layout, "field 'mLocalEditLayout'");
    view = finder.findRequiredView(source, R.id.local_del_layout, "field 'mLocalDelLayout'");
    target.mLocalDelLayout = finder.castView(view, R.id.local_del_layout, "field 'mLocalDelLayout'");
    view = finder.findRequiredView(source, R.id.save_template, "field 'mSaveTemplateLL'");
    target.mSaveTemplateLL = finder.castView(view, R.id.save_template, "field 'mSaveTemplateLL'");
    view = finder.findRequiredView(source, R.id.iv_save_template, "field 'mSaveTemplateImg'");
    target.mSaveTemplateImg = finder.castView(view, R.id.iv_save_template, "field 'mSaveTemplateImg'");
    view = finder.findRequiredView(source, R.id.tv_save_template, "field 'mSaveTemplateText'");
    target.mSaveTemplateText = finder.castView(view, R.id.tv_save_template, "field 'mSaveTemplateText'");
    view = finder.findRequiredView(source, R.id.del_layout, "field 'mDelLayout'");
    target.mDelLayout = finder.castView(view, R.id.del_layout, "field 'mDelLayout'");
    view = finder.findRequiredView(source, R.id.pre_img, "field 'mPreImg'");
    target.mPreImg = finder.castView(view, R.id.pre_img, "field 'mPreImg'");
    view = finder.findRequiredView(source, R.id.next_img, "field 'mNextImg'");
    target.mNextImg = finder.castView(view, R.id.next_img, "field 'mNextImg'");
    // The view at R.id.fallingview must be the custom FallingView widget for this cast to succeed.
    view = finder.findRequiredView(source, R.id.fallingview, "field 'mFallingView'");
    target.mFallingView = finder.castView(view, R.id.fallingview, "field 'mFallingView'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops holding its
   * views after onDestroy. Code that runs later sees null; mHandler's handleMessage checks
   * mSaveTemplateImg for null for this reason.
   */
  @Override
  public void unbind(T target) {
    target.ivInfo = null;
    target.tvInfo = null;
    target.info = null;
    target.mBack = null;
    target.mMore = null;
    target.mViewPager = null;
    target.mEditLayout = null;
    target.mBottomLayout = null;
    target.mLocalDivider = null;
    target.mLocalBottomLayout = null;
    target.mLocalEditLayout = null;
    target.mLocalDelLayout = null;
    target.mSaveTemplateLL = null;
    target.mSaveTemplateImg = null;
    target.mSaveTemplateText = null;
    target.mDelLayout = null;
    target.mPreImg = null;
    target.mNextImg = null;
    target.mFallingView = null;
  }
}

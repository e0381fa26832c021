/*
 * Fills the author-header holder. Each field is found by id in the source view and cast to the
 * widget type it is declared with. unbind sets the same eleven fields back to null, so the holder
 * drops its views when the binding ends.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBurstShowAdapter$DiaryAuthorViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryAuthorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the layout lacks the id, so every id
    // used here must exist in the layout the holder is inflated from.
    view = (View) finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
    target.user_layout = finder.castView(view, R.id.user_layout, "field 'user_layout'");
    view = (View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    // The field is called username while its id is tv_username; the quoted text names the field,
    // and that is what an error message reports.
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.carenum, "field 'carenum'");
    target.carenum = finder.castView(view, R.id.carenum, "field 'carenum'");
    view = (View) finder.findRequiredView(source, R.id.tv_care, "field 'care'");
    target.care = finder.castView(view, R.id.tv_care, "field 'care'");
    view = (View) finder.findRequiredView(source, R.id.tv_achieve, "field 'mAchieveText'");
    target.mAchieveText = finder.castView(view, R.id.tv_achieve, "field 'mAchieveText'");
    view = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.tv_content, "field 'mContentTv'");
  }

  /**
   * Clears every field bound above. A field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.user_layout = null;
    target.user_img = null;
    target.medal_img = null;
    target.username = null;
    target.time = null;
    target.carenum = null;
    target.care = null;
    target.mAchieveText = null;
    target.mVipIdentifyImg = null;
    target.mTitleTv = null;
    target.mContentTv = null;
  }
}

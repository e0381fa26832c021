/*
 * Generated ButterKnife binder that fills the view fields of a recommended-user row holder from
 * its inflated layout and clears them again. bind looks up each required view by resource id and
 * casts it to the field's declared type. unbind sets the same eight fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HomeRecommendUserAdapter$AttentionHolder$$ViewBinder<T extends HomeRecommendUserAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source, so the layout must contain all eight ids. castView then converts the found View to the
   * target field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
    target.fans = finder.castView(view, R.id.fans, "field 'fans'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
    target.tvCare = finder.castView(view, R.id.tv_care, "field 'tvCare'");
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
  }

  /**
   * Drops every view reference that bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.delete = null;
    target.userimg = null;
    target.medal_img = null;
    target.username = null;
    target.fans = null;
    target.tvCare = null;
    target.mVipIdentifyImg = null;
  }
}

/*
 * Binds the twelve views of one search-user row into a SearchUserViewHolder and releases them
 * again. bind finds each view by resource id through the Finder and casts it to the field's
 * declared type, such as RelativeLayout for rlItem or LinearLayout for diary_list and
 * image_layout. unbind nulls all twelve fields, so the holder no longer references the row's views
 * after the row is released.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchUserAdapter$SearchUserViewHolder$$ViewBinder<T extends SearchUserAdapter.SearchUserViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required; a missing id or a view of the wrong type is reported using the field
   * description passed with it. The three interest image views are the cover slots that
   * SearchUserAdapter fills with diary images and click handlers.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_not_like, "field 'tvNotLike'");
    target.tvNotLike = finder.castView(view, R.id.tv_not_like, "field 'tvNotLike'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
    target.tvCare = finder.castView(view, R.id.tv_care, "field 'tvCare'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.diary_list, "field 'diary_list'");
    target.diary_list = finder.castView(view, R.id.diary_list, "field 'diary_list'");
    view = finder.findRequiredView(source, R.id.interest_one, "field 'interest_one'");
    target.interest_one = finder.castView(view, R.id.interest_one, "field 'interest_one'");
    view = finder.findRequiredView(source, R.id.interest_two, "field 'interest_two'");
    target.interest_two = finder.castView(view, R.id.interest_two, "field 'interest_two'");
    view = finder.findRequiredView(source, R.id.interest_three, "field 'interest_three'");
    target.interest_three = finder.castView(view, R.id.interest_three, "field 'interest_three'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'image_layout'");
    target.image_layout = finder.castView(view, R.id.image_layout, "field 'image_layout'");
  }

  /**
   * Must clear exactly the fields that bind assigns; a field added to bind needs a matching null
   * here, or the holder keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvLikeCount = null;
    target.tvNotLike = null;
    target.tvCare = null;
    target.rlItem = null;
    target.medal_img = null;
    target.diary_list = null;
    target.interest_one = null;
    target.interest_two = null;
    target.interest_three = null;
    target.image_layout = null;
  }
}

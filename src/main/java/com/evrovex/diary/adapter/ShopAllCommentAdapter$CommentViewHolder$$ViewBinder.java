/*
 * Fills the view fields of a shop comment row by looking up seven views by resource id: avatar,
 * name, time, content, image grid, official reply and its pointer icon. It nulls them again on
 * unbind. Each lookup is required, so the comment layout must contain every one of these ids or
 * binding fails.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShopAllCommentAdapter$CommentViewHolder$$ViewBinder<T extends ShopAllCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.layout_nine_grid, "field 'nineGridLayout'");
    target.nineGridLayout = finder.castView(view, R.id.layout_nine_grid, "field 'nineGridLayout'");
    view = finder.findRequiredView(source, R.id.official_reply, "field 'tvReply'");
    target.tvReply = finder.castView(view, R.id.official_reply, "field 'tvReply'");
    view = finder.findRequiredView(source, R.id.trangle, "field 'ivTrangle'");
    target.ivTrangle = finder.castView(view, R.id.trangle, "field 'ivTrangle'");
  }

  /**
   * Nulls all seven fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.nineGridLayout = null;
    target.tvReply = null;
    target.ivTrangle = null;
  }
}

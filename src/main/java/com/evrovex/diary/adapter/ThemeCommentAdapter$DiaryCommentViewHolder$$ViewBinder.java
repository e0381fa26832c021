/*
 * Connects a comment row's views to the fields of ThemeCommentAdapter.DiaryCommentViewHolder
 * through ButterKnife. bind looks up each view by resource id in source and casts it to the
 * field's type. unbind sets the same fields back to null so the holder stops referring to the
 * views. ButterKnife.bind in the holder's constructor is the call that reaches bind, using the row
 * layout the adapter inflated.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.ListViewOnScrollView;

/**
 * Binder for the holder used by both hot and ordinary comment rows, whose layout is
 * all_diary_comment_item in either case.
 */
public class ThemeCommentAdapter$DiaryCommentViewHolder$$ViewBinder<T extends ThemeCommentAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView fails when source lacks the id, and castView
   * fails when the view is not of the field's type. The quoted text only names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    // Field and id names differ here and below: mTvCommentNum comes from tv_comment_num, username
    // from tv_username and llChildCommentLayout from child_comment_layout.
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'mTvCommentNum'");
    target.mTvCommentNum = (TextView) finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = (ImageView) finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = (TextView) finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = (ImageView) finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
    target.zan_layout = (LinearLayout) finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
    target.zan_img = (ImageView) finder.castView(view, R.id.zan_img, "field 'zan_img'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = (TextView) finder.castView(view, R.id.zan_num, "field 'zan_num'");
    // The nested reply list must be declared as a ListViewOnScrollView in the layout, or the cast
    // fails; the adapter later sets a DiaryCommentReplyAdapter on it.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListViewOnScrollView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.more_reply_layout, "field 'more_reply_layout'");
    target.more_reply_layout = (LinearLayout) finder.castView(view, R.id.more_reply_layout, "field 'more_reply_layout'");
    view = finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = (TextView) finder.castView(view, R.id.more_reply, "field 'more_reply'");
    view = finder.findRequiredView(source, R.id.pake_up_layout, "field 'pake_up_layout'");
    target.pake_up_layout = (LinearLayout) finder.castView(view, R.id.pake_up_layout, "field 'pake_up_layout'");
    view = finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = (LinearLayout) finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
  }

  /**
   * Clears the same sixteen fields that bind sets. A field added to bind must also be nulled here,
   * or the holder keeps its view.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.title = null;
    target.mTvCommentNum = null;
    target.user_img = null;
    target.username = null;
    target.time = null;
    target.comment = null;
    target.arrow = null;
    target.zan_layout = null;
    target.zan_img = null;
    target.zan_num = null;
    target.listview = null;
    target.more_reply_layout = null;
    target.more_reply = null;
    target.pake_up_layout = null;
    target.llChildCommentLayout = null;
  }
}

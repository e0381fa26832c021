/*
 * Binds the views of one comment row to the fields of AllCommentAdapter.DiaryCommentViewHolder,
 * and clears them again. bind looks up each id in source through the ButterKnife Finder and casts
 * the found view into the matching holder field. unbind sets the same thirteen fields back to
 * null, so the holder keeps no row views after it runs.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.ListViewOnScrollView;

/**
 * The holder fields are package-private, which lets this class, in the same package, assign them
 * directly.
 */
public class AllCommentAdapter$DiaryCommentViewHolder$$ViewBinder<T extends AllCommentAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the description string when the id is
    // missing from the layout, so every one of these views must exist in the inflated row;
    // castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
    target.zan_layout = finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
    target.zan_img = finder.castView(view, R.id.zan_img, "field 'zan_img'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = finder.castView(view, R.id.zan_num, "field 'zan_num'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.more_reply_layout, "field 'more_reply_layout'");
    target.more_reply_layout = finder.castView(view, R.id.more_reply_layout, "field 'more_reply_layout'");
    view = finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = finder.castView(view, R.id.more_reply, "field 'more_reply'");
    view = finder.findRequiredView(source, R.id.pake_up_layout, "field 'pake_up_layout'");
    target.pake_up_layout = finder.castView(view, R.id.pake_up_layout, "field 'pake_up_layout'");
    view = finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
  }

  /**
   * Clearing the references lets the row's views be released while the holder object itself is
   * still reachable.
   */
  @Override
  public void unbind(T target) {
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

/*
 * Binds the twenty widgets of a comment row by finding each id in the source view and casting it
 * to the field's declared type. The adapter uses this holder both for the highlighted current
 * comment and for ordinary comments. unbind sets each of those fields back to null. A missing id
 * or a mismatched widget type makes bind throw instead of leaving a field null.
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

public class DiaryBurstShowAdapter$DiaryCommentViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header widgets (title_layout, title, hot_num, total_layout, total) are bound on every
    // row, although the adapter shows them only on header rows. The layout must therefore always
    // contain them.
    view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.hot_num, "field 'hot_num'");
    target.hot_num = finder.castView(view, R.id.hot_num, "field 'hot_num'");
    view = (View) finder.findRequiredView(source, R.id.total_layout, "field 'total_layout'");
    target.total_layout = finder.castView(view, R.id.total_layout, "field 'total_layout'");
    view = (View) finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    // user_img, medal_img, tv_username, time and img_vip_identify use the same ids as the
    // author-header binder, so both layouts must define views under these names.
    view = (View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = (View) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = (View) finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
    target.zan_layout = finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
    view = (View) finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
    target.zan_img = finder.castView(view, R.id.zan_img, "field 'zan_img'");
    view = (View) finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = finder.castView(view, R.id.zan_num, "field 'zan_num'");
    // listview is cast to ListViewOnScrollView, so the view with this id must be that widget class
    // or a subclass of it; a plain ListView would fail the cast.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = finder.castView(view, R.id.more_reply, "field 'more_reply'");
    // The field name llChildCommentLayout differs from its id child_comment_layout; the quoted
    // string names the field.
    view = (View) finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    view = (View) finder.findRequiredView(source, R.id.look_total_comment, "field 'look_total_comment'");
    target.look_total_comment = finder.castView(view, R.id.look_total_comment, "field 'look_total_comment'");
    // divider is an ImageView field; the adapter switches its visibility to separate the hot
    // comments from the all-comments section.
    view = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = finder.castView(view, R.id.divider, "field 'divider'");
    view = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
  }

  /**
   * Mirrors bind field for field; keep the two lists in step when the holder gains or loses a
   * widget.
   */
  @Override
  public void unbind(T target) {
    target.title_layout = null;
    target.title = null;
    target.hot_num = null;
    target.total_layout = null;
    target.total = null;
    target.user_img = null;
    target.medal_img = null;
    target.username = null;
    target.time = null;
    target.comment = null;
    target.arrow = null;
    target.zan_layout = null;
    target.zan_img = null;
    target.zan_num = null;
    target.listview = null;
    target.more_reply = null;
    target.llChildCommentLayout = null;
    target.look_total_comment = null;
    target.divider = null;
    target.mVipIdentifyImg = null;
  }
}

/*
 * Connects the view fields of TopicSecondDetailActivity to the views in its layout, and later lets
 * them go. bind looks up each id in source through finder and then casts the view to the field's
 * declared type. unbind sets the same sixteen fields back to null. Each field is bound only here,
 * so a field added to the activity with a @Bind annotation needs a matching lookup in bind and a
 * matching reset in unbind.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.SelectedEditText;

public class TopicSecondDetailActivity$$ViewBinder<T extends TopicSecondDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each id must exist in the layout already set on the
   * target. The activity calls ButterKnife.bind right after setContentView, which routes to this
   * method. Until then, and if binding throws, the fields stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is only used in the error that finder raises when the id is
    // absent or the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.iv_title_right, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.edittext, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'mLikeImg'");
    target.mLikeImg = finder.castView(view, R.id.like_img, "field 'mLikeImg'");
    view = finder.findRequiredView(source, R.id.like_num, "field 'mLikeNum'");
    target.mLikeNum = finder.castView(view, R.id.like_num, "field 'mLikeNum'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.share_num, "field 'mShareNum'");
    target.mShareNum = finder.castView(view, R.id.share_num, "field 'mShareNum'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
  }

  /**
   * After this runs, any handler that still touches these fields will see null, so nothing should
   * read them once unbinding has happened.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mXRecyclerView = null;
    target.mBottomLayout = null;
    target.mText = null;
    target.mSendCommentLayout = null;
    target.mEdittext = null;
    target.mSend = null;
    target.mLikeLayout = null;
    target.mLikeImg = null;
    target.mLikeNum = null;
    target.mShareLayout = null;
    target.mShareNum = null;
    target.mEmptyLayout = null;
    target.mLikeAnimView = null;
  }
}

/*
 * Connects a SquareDiaryActivity to the views of its inflated layout and later disconnects it.
 * bind looks up each view id in source, casts it to the type of the matching target field and
 * stores it there; unbind sets the same fields back to null. bind must run before the activity
 * uses any of these fields, and after unbind they are null again. No click listeners are attached
 * here, so any event handling for these views has to be set up elsewhere.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * The type parameter lets the same binder serve SquareDiaryActivity or any subclass of it, because
 * every field is reached through target.
 */
public class SquareDiaryActivity$$ViewBinder<T extends com.evrovex.diary.activity.SquareDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, so each result is cast and stored before the next
    // lookup overwrites it. findRequiredView throws an exception carrying the quoted description
    // if an id is absent from source, so every one of these ids must exist in the layout the
    // activity inflates; castView likewise throws if the found view is not an instance of the
    // field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.back1, "field 'mBack1'");
    target.mBack1 = finder.castView(view, R.id.back1, "field 'mBack1'");
    view = finder.findRequiredView(source, R.id.more1, "field 'mMore1'");
    target.mMore1 = finder.castView(view, R.id.more1, "field 'mMore1'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'mUserImg'");
    target.mUserImg = finder.castView(view, R.id.userimg, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.zan_image, "field 'mZanImage'");
    target.mZanImage = finder.castView(view, R.id.zan_image, "field 'mZanImage'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'mZanLayout'");
    target.mZanLayout = finder.castView(view, R.id.zan_layout, "field 'mZanLayout'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'mZanNum'");
    target.mZanNum = finder.castView(view, R.id.zan_num, "field 'mZanNum'");
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'mCollectLayout'");
    target.mCollectLayout = finder.castView(view, R.id.collect_layout, "field 'mCollectLayout'");
    view = finder.findRequiredView(source, R.id.collect_num, "field 'mCollectNum'");
    target.mCollectNum = finder.castView(view, R.id.collect_num, "field 'mCollectNum'");
    view = finder.findRequiredView(source, R.id.collect_image, "field 'mCollectImage'");
    target.mCollectImage = finder.castView(view, R.id.collect_image, "field 'mCollectImage'");
    view = finder.findRequiredView(source, R.id.download_layout, "field 'mDownloadLayout'");
    target.mDownloadLayout = finder.castView(view, R.id.download_layout, "field 'mDownloadLayout'");
    // The id download, not download_layout, fills mDownloadNum; the quoted description names the
    // field so a failed lookup reports which field was affected.
    view = finder.findRequiredView(source, R.id.download, "field 'mDownloadNum'");
    target.mDownloadNum = finder.castView(view, R.id.download, "field 'mDownloadNum'");
    view = finder.findRequiredView(source, R.id.image_download, "field 'downloadImage'");
    target.downloadImage = finder.castView(view, R.id.image_download, "field 'downloadImage'");
    view = finder.findRequiredView(source, R.id.load_error_layout, "field 'mLoadErrorLayout'");
    target.mLoadErrorLayout = finder.castView(view, R.id.load_error_layout, "field 'mLoadErrorLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV'");
    target.mDownloadTV = finder.castView(view, R.id.tv_download, "field 'mDownloadTV'");
    view = finder.findRequiredView(source, R.id.quick_reply, "field 'mQuickReply'");
    target.mQuickReply = finder.castView(view, R.id.quick_reply, "field 'mQuickReply'");
    view = finder.findRequiredView(source, R.id.quick_reply1, "field 'mQuickReply1'");
    target.mQuickReply1 = finder.castView(view, R.id.quick_reply1, "field 'mQuickReply1'");
    // mLikeAnimView and mFallingview take whatever types the activity declares for them; the
    // binder only needs the views under like_view and fallingview to be instances of those types.
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.del_layout, "field 'mDelLayout'");
    target.mDelLayout = finder.castView(view, R.id.del_layout, "field 'mDelLayout'");
    view = finder.findRequiredView(source, R.id.fallingview, "field 'mFallingview'");
    target.mFallingview = finder.castView(view, R.id.fallingview, "field 'mFallingview'");
    view = finder.findRequiredView(source, R.id.tv_origin_diary, "field 'mTvOriginDiary'");
    target.mTvOriginDiary = finder.castView(view, R.id.tv_origin_diary, "field 'mTvOriginDiary'");
    // As with download, the bare id share feeds the count field mTvShareNum, while share_layout on
    // the next pair feeds the container.
    view = finder.findRequiredView(source, R.id.share, "field 'mTvShareNum'");
    target.mTvShareNum = finder.castView(view, R.id.share, "field 'mTvShareNum'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mSharelayout'");
    target.mSharelayout = finder.castView(view, R.id.share_layout, "field 'mSharelayout'");
    view = finder.findRequiredView(source, R.id.like_guide_layout, "field 'mLikeGuideLayout'");
    target.mLikeGuideLayout = finder.castView(view, R.id.like_guide_layout, "field 'mLikeGuideLayout'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity no longer holds the
   * views once unbound; a field added to bind needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mMore = null;
    target.mBack1 = null;
    target.mMore1 = null;
    target.mTitleLayout = null;
    target.mUserLayout = null;
    target.mUserImg = null;
    target.mUserName = null;
    target.mZanImage = null;
    target.mZanLayout = null;
    target.mZanNum = null;
    target.mCollectLayout = null;
    target.mCollectNum = null;
    target.mCollectImage = null;
    target.mDownloadLayout = null;
    target.mDownloadNum = null;
    target.downloadImage = null;
    target.mLoadErrorLayout = null;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mText = null;
    target.mSendCommentLayout = null;
    target.mEditText = null;
    target.mSend = null;
    target.mDownloadTV = null;
    target.mQuickReply = null;
    target.mQuickReply1 = null;
    target.mLikeAnimView = null;
    target.mDelLayout = null;
    target.mFallingview = null;
    target.mTvOriginDiary = null;
    target.mTvShareNum = null;
    target.mSharelayout = null;
    target.mLikeGuideLayout = null;
  }
}

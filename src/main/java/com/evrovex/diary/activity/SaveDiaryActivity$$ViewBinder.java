/*
 * Connects each view field of SaveDiaryActivity to the view with the matching layout id, and later
 * clears those fields again. ButterKnife calls bind once the layout has been set and passes in a
 * Finder that looks views up in source. unbind sets every field back to null, so the activity no
 * longer holds its views. Both methods list the same twenty fields, so a field added to one must
 * also be added to the other.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

/**
 * The type bound T must be SaveDiaryActivity or a subclass, because the methods write directly to
 * that activity's package-visible fields.
 */
public class SaveDiaryActivity$$ViewBinder<T extends SaveDiaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the twenty lookups in a fixed order, each followed by a cast into its field. The view
   * variable is reused for every pair, so it only holds the view found by the line just above.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // so every view listed here must exist in the layout. castView then converts the found view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleET'");
    target.mTitleET = finder.castView(view, R.id.title, "field 'mTitleET'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow'");
    target.mRightArrow = finder.castView(view, R.id.right_arrow, "field 'mRightArrow'");
    view = finder.findRequiredView(source, R.id.save_img, "field 'mSaveImg'");
    target.mSaveImg = finder.castView(view, R.id.save_img, "field 'mSaveImg'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.choose_book_layout, "field 'mChooseBookLayout'");
    target.mChooseBookLayout = finder.castView(view, R.id.choose_book_layout, "field 'mChooseBookLayout'");
    view = finder.findRequiredView(source, R.id.choose_book, "field 'mChooseBook'");
    target.mChooseBook = finder.castView(view, R.id.choose_book, "field 'mChooseBook'");
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionIv'");
    target.mQuestionIv = finder.castView(view, R.id.question, "field 'mQuestionIv'");
    view = finder.findRequiredView(source, R.id.ll_diary_book_layout, "field 'mDiaryBookLayout'");
    target.mDiaryBookLayout = finder.castView(view, R.id.ll_diary_book_layout, "field 'mDiaryBookLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.choose_taste_layout, "field 'mTasteLayout'");
    target.mTasteLayout = finder.castView(view, R.id.choose_taste_layout, "field 'mTasteLayout'");
    view = finder.findRequiredView(source, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    target.mTasteRecyclerView = finder.castView(view, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight'");
    target.mIvArrowRight = finder.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'");
    view = finder.findRequiredView(source, R.id.tv_join_topic_public, "field 'mTvTopicPublic'");
    target.mTvTopicPublic = finder.castView(view, R.id.tv_join_topic_public, "field 'mTvTopicPublic'");
    view = finder.findRequiredView(source, R.id.tv_join_topic_private, "field 'mTvTopicPrivate'");
    target.mTvTopicPrivate = finder.castView(view, R.id.tv_join_topic_private, "field 'mTvTopicPrivate'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.content, "field 'mContentTv'");
  }

  /**
   * Clears exactly the fields that bind set. After this, the target's views must not be used until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mTitleET = null;
    target.mTimeLayout = null;
    target.mTime = null;
    target.mRightArrow = null;
    target.mSaveImg = null;
    target.mSave = null;
    target.mRecyclerView = null;
    target.mChooseBookLayout = null;
    target.mChooseBook = null;
    target.mTipLayout = null;
    target.mQuestionIv = null;
    target.mDiaryBookLayout = null;
    target.mErrorText = null;
    target.mTasteLayout = null;
    target.mTasteRecyclerView = null;
    target.mIvArrowRight = null;
    target.mTvTopicPublic = null;
    target.mTvTopicPrivate = null;
    target.mContentTv = null;
  }
}

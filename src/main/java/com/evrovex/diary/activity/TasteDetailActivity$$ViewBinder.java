/*
 * Binds the views of TasteDetailActivity's layout into the activity's fields and sends clicks on
 * four of them to its onViewClicked method. bind finds each view by id in the source, casts it to
 * the field's type and stores it. unbind sets the same twenty fields back to null, so the activity
 * can use the fields only between the two calls. The quoted description strings are used only in
 * the error raised when a view is missing or has the wrong type.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The type parameter lets this binder fill the fields of TasteDetailActivity or of any subclass of
 * it.
 */
public class TasteDetailActivity$$ViewBinder<T extends TasteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are resolved one at a time in a fixed order. findRequiredView throws as soon as an id is
   * absent from the layout, so every field after that point stays unset; castView throws if the
   * view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.taste_detail_header, "field 'tasteDetailHeader'");
    target.tasteDetailHeader = finder.castView(view, R.id.taste_detail_header, "field 'tasteDetailHeader'");
    view = finder.findRequiredView(source, R.id.desc_layout, "field 'mTasteBgHeader'");
    target.mTasteBgHeader = finder.castView(view, R.id.desc_layout, "field 'mTasteBgHeader'");
    // This view is both a field and a click source, so the lookup message names both and the cast
    // message names only the field.
    view = finder.findRequiredView(source, R.id.taste_detail_back, "field 'tasteDetailBack' and method 'onViewClicked'");
    target.tasteDetailBack = finder.castView(view, R.id.taste_detail_back, "field 'tasteDetailBack'");
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession. Each of the
    // four click sources calls the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_detail_share, "field 'tasteDetailShare' and method 'onViewClicked'");
    target.tasteDetailShare = finder.castView(view, R.id.taste_detail_share, "field 'tasteDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.taste_detail_topic, "field 'tasteDetailTopic'");
    target.tasteDetailTopic = finder.castView(view, R.id.taste_detail_topic, "field 'tasteDetailTopic'");
    view = finder.findRequiredView(source, R.id.taste_detail_topic_participation, "field 'tasteDetailTopicParticipation'");
    target.tasteDetailTopicParticipation = finder.castView(view, R.id.taste_detail_topic_participation, "field 'tasteDetailTopicParticipation'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'mReadNumTv'");
    target.mReadNumTv = finder.castView(view, R.id.tv_read_num, "field 'mReadNumTv'");
    view = finder.findRequiredView(source, R.id.taste_detail_desc, "field 'tasteDetailDesc'");
    target.tasteDetailDesc = finder.castView(view, R.id.taste_detail_desc, "field 'tasteDetailDesc'");
    // The pager also gets a click listener here, and its clicks reach onViewClicked like those of
    // the three image buttons.
    view = finder.findRequiredView(source, R.id.taste_detail_viewpager, "field 'mViewPager' and method 'onViewClicked'");
    target.mViewPager = finder.castView(view, R.id.taste_detail_viewpager, "field 'mViewPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'smoothAppBarLayout'");
    target.smoothAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'smoothAppBarLayout'");
    view = finder.findRequiredView(source, R.id.taste_detail_title, "field 'tasteDetailTitle'");
    target.tasteDetailTitle = finder.castView(view, R.id.taste_detail_title, "field 'tasteDetailTitle'");
    // add_topic is the button that the activity's scroll animations show and hide. A click on it
    // leads to either the login flow or the add popup.
    view = finder.findRequiredView(source, R.id.add_topic, "field 'addTopic' and method 'onViewClicked'");
    target.addTopic = finder.castView(view, R.id.add_topic, "field 'addTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.bg_root, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.bg_root, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.img_taste_detail, "field 'mTasteDetailImg'");
    target.mTasteDetailImg = finder.castView(view, R.id.img_taste_detail, "field 'mTasteDetailImg'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds the views through them; it
   * must not use those fields after this call.
   */
  @Override public void unbind(T target) {
    target.tasteDetailHeader = null;
    target.mTasteBgHeader = null;
    target.tasteDetailBack = null;
    target.tasteDetailShare = null;
    target.tasteDetailTopic = null;
    target.tasteDetailTopicParticipation = null;
    target.mReadNumTv = null;
    target.tasteDetailDesc = null;
    target.mViewPager = null;
    target.mScrollIndicatorView = null;
    target.mEmptyLayout = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.smoothAppBarLayout = null;
    target.tasteDetailTitle = null;
    target.addTopic = null;
    target.mScrollView = null;
    target.mLinearLayout = null;
    target.mLikeAnimView = null;
    target.mTasteDetailImg = null;
  }
}

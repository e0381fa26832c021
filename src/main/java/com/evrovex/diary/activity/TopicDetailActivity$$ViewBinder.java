/*
 * Connects a TopicDetailActivity's view fields to the views with matching ids in a source, and
 * later clears them. bind asks the Finder for each required view, casts it to the field's type and
 * stores it on the target. For the add-topic, back and share views it also installs a debouncing
 * click listener that forwards to the target's onViewClick. unbind nulls the same seventeen fields
 * that bind set.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class TopicDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure message, so a layout missing any of these ids stops binding
    // here.
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    // castView casts the found view to the type of mAppBarLayout; a view of another type fails
    // with the same field description in its message.
    target.mAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mDetailTitle'");
    target.mDetailTitle = finder.castView(view, R.id.top_title, "field 'mDetailTitle'");
    view = finder.findRequiredView(source, R.id.topic_image, "field 'mTopicImage'");
    target.mTopicImage = finder.castView(view, R.id.topic_image, "field 'mTopicImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.act_num, "field 'mActNum'");
    target.mActNum = finder.castView(view, R.id.act_num, "field 'mActNum'");
    view = finder.findRequiredView(source, R.id.search_scroll_indicator, "field 'mScrollIndicatorView'");
    target.mScrollIndicatorView = finder.castView(view, R.id.search_scroll_indicator, "field 'mScrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // This view both fills a field and triggers a method, so the description names both for any
    // failure message.
    view = finder.findRequiredView(source, R.id.add_topic, "field 'mAddTopic' and method 'onViewClick'");
    target.mAddTopic = finder.castView(view, R.id.add_topic, "field 'mAddTopic'");
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so a quick
    // double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onViewClick switches on its id, so the same forwarding body
        // serves the add, back and share buttons.
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.detail_desc, "field 'mDetailDesc'");
    target.mDetailDesc = finder.castView(view, R.id.detail_desc, "field 'mDetailDesc'");
    view = finder.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout'");
    target.mDescLayout = finder.castView(view, R.id.desc_layout, "field 'mDescLayout'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'mReadNumTv'");
    target.mReadNumTv = finder.castView(view, R.id.tv_read_num, "field 'mReadNumTv'");
    view = finder.findRequiredView(source, R.id.img_topic_status, "field 'mTopicStatusImg'");
    target.mTopicStatusImg = finder.castView(view, R.id.img_topic_status, "field 'mTopicStatusImg'");
    // The back button is bound like add_topic, with its own debouncing listener that also calls
    // onViewClick.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClick'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * unbind drops the target's references to every bound view so they are no longer held through
   * the activity's fields; it does not touch the click listeners set in bind.
   */
  @Override
  public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mTopLayout = null;
    target.mDetailTitle = null;
    target.mTopicImage = null;
    target.mTitle = null;
    target.mActNum = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mAddTopic = null;
    target.mEmptyLayout = null;
    target.mLikeAnimView = null;
    target.mDetailDesc = null;
    target.mDescLayout = null;
    target.mReadNumTv = null;
    target.mTopicStatusImg = null;
    target.mBack = null;
    target.mShare = null;
  }
}

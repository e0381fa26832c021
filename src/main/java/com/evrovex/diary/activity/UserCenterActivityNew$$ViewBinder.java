/*
 * Attaches the profile activity's views to its fields and wires its settings-icon click. bind
 * looks up each id under source through the Finder, casts the view to the field's declared type
 * and stores it on the target. It then puts a debounced click handler on the settings icon that
 * forwards to target.onViewClick. unbind sets the same fields back to null, so the target stops
 * holding those views. bind has to run before any code reads the fields, and after unbind they
 * read as null again.
 */
package com.evrovex.diary.activity;

import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.ui.view.AvatarArrangeView;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * T is bounded to the activity type so the binder can write the activity's package-visible fields
 * directly; any subclass of the activity can be bound by the same binder.
 */
public class UserCenterActivityNew$$ViewBinder<T extends com.evrovex.diary.activity.UserCenterActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, and the quoted string is the description ButterKnife
   * puts in its error message. Every lookup here uses findRequiredView, so a missing id makes
   * binding throw at this point instead of leaving a null field for later code to trip over.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; after the last field pair it still holds a view
    // only because the settings icon is looked up into it for its listener.
    View view;
    // Each field takes two steps: find the view by id, then cast it to the field's type. If the
    // layout has the id on a view of the wrong type, the cast step fails here and its message
    // names the field.
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.top_background, "field 'mTopImageView'");
    target.mTopImageView = finder.castView(view, R.id.top_background, "field 'mTopImageView'");
    view = finder.findRequiredView(source, R.id.title_avater, "field 'mTitleAvatar'");
    target.mTitleAvatar = finder.castView(view, R.id.title_avater, "field 'mTitleAvatar'");
    view = finder.findRequiredView(source, R.id.care_user_layout, "field 'mCareUserLayout'");
    target.mCareUserLayout = finder.castView(view, R.id.care_user_layout, "field 'mCareUserLayout'");
    view = finder.findRequiredView(source, R.id.no_care_layout, "field 'mNoCareLayout'");
    target.mNoCareLayout = finder.castView(view, R.id.no_care_layout, "field 'mNoCareLayout'");
    view = finder.findRequiredView(source, R.id.iv_cared, "field 'mIvCared'");
    target.mIvCared = finder.castView(view, R.id.iv_cared, "field 'mIvCared'");
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'mChatLayout'");
    target.mChatLayout = finder.castView(view, R.id.chat_layout, "field 'mChatLayout'");
    view = finder.findRequiredView(source, R.id.iv_no_chat, "field 'mIvNoChat'");
    target.mIvNoChat = finder.castView(view, R.id.iv_no_chat, "field 'mIvNoChat'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'mTvChat'");
    target.mTvChat = finder.castView(view, R.id.tv_chat, "field 'mTvChat'");
    // The indicator strip and the pager below are later tied together by the activity, which binds
    // the strip to the pager's scrolling.
    view = finder.findRequiredView(source, R.id.indicatorView, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicatorView, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.care_layout, "field 'mCareLayout'");
    target.mCareLayout = finder.castView(view, R.id.care_layout, "field 'mCareLayout'");
    view = finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout'");
    target.mFansLayout = finder.castView(view, R.id.fans_layout, "field 'mFansLayout'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    view = finder.findRequiredView(source, R.id.tv_care_num, "field 'mTvCareNum'");
    target.mTvCareNum = finder.castView(view, R.id.tv_care_num, "field 'mTvCareNum'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum'");
    target.mTvFansNum = finder.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum'");
    target.mTvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'");
    view = finder.findRequiredView(source, R.id.tv_visitor, "field 'mVisitor'");
    target.mVisitor = finder.castView(view, R.id.tv_visitor, "field 'mVisitor'");
    // visitor_layout and right_layout are constraint Groups, so setting their visibility in the
    // activity also affects the views they reference in the layout.
    view = finder.findRequiredView(source, R.id.visitor_layout, "field 'mVisitorLayout'");
    target.mVisitorLayout = finder.castView(view, R.id.visitor_layout, "field 'mVisitorLayout'");
    view = finder.findRequiredView(source, R.id.userimg_layout, "field 'mUserImgLayout'");
    target.mUserImgLayout = finder.castView(view, R.id.userimg_layout, "field 'mUserImgLayout'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.tv_sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mAgeTV'");
    target.mAgeTV = finder.castView(view, R.id.tv_age, "field 'mAgeTV'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.tv_address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.right_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollLayout'");
    target.mScrollLayout = finder.castView(view, R.id.scroll_layout, "field 'mScrollLayout'");
    // The artist indicator is a second tab strip for the same pager; the activity shows either
    // this one or mIndicatorView, depending on the user's art flag.
    view = finder.findRequiredView(source, R.id.artist_indicatorView, "field 'mArtistIndicatorView'");
    target.mArtistIndicatorView = finder.castView(view, R.id.artist_indicatorView, "field 'mArtistIndicatorView'");
    view = finder.findRequiredView(source, R.id.tv_artist_score, "field 'mTvArtistScore'");
    target.mTvArtistScore = finder.castView(view, R.id.tv_artist_score, "field 'mTvArtistScore'");
    view = finder.findRequiredView(source, R.id.artist_scroll_layout, "field 'mArtistScrollLayout'");
    target.mArtistScrollLayout = finder.castView(view, R.id.artist_scroll_layout, "field 'mArtistScrollLayout'");
    // Custom widget types are cast like the platform ones, so the layout must declare these ids
    // with exactly these classes or a subclass.
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarArrangeView'");
    target.mAvatarArrangeView = finder.castView(view, R.id.avatar_view, "field 'mAvatarArrangeView'");
    view = finder.findRequiredView(source, R.id.tv_diary_achieve, "field 'mAchieve'");
    target.mAchieve = finder.castView(view, R.id.tv_diary_achieve, "field 'mAchieve'");
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    // The settings icon is looked up only to receive a click and is never stored in a field, which
    // is why unbind has nothing to clear for it. Its description names the method rather than a
    // field.
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onViewClick'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread turn, so a fast double tap reaches the handler once and opens a single dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // The view passed on is the settings icon itself, so the switch on its id in onViewClick
          // takes the settings branch.
          target.onViewClick(clicked);
        }
      });
  }

  /**
   * Sets to null every field that bind assigned, in the same order, so the activity no longer
   * keeps those views reachable. Code that runs after this must not read the fields.
   */
  @Override
  public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mBack = null;
    target.mTopImageView = null;
    target.mTitleAvatar = null;
    target.mCareUserLayout = null;
    target.mNoCareLayout = null;
    target.mIvCared = null;
    target.mChatLayout = null;
    target.mIvNoChat = null;
    target.mTvChat = null;
    target.mIndicatorView = null;
    target.mViewPager = null;
    target.mToolbar = null;
    target.mCareLayout = null;
    target.mFansLayout = null;
    target.mLikeLayout = null;
    target.mTvCareNum = null;
    target.mTvFansNum = null;
    target.mTvLikeNum = null;
    target.mVisitor = null;
    target.mVisitorLayout = null;
    target.mUserImgLayout = null;
    target.mMedalImg = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mSign = null;
    target.mAgeTV = null;
    target.mAddressTV = null;
    target.mCollapsingToolbarLayout = null;
    target.mRightLayout = null;
    target.mScrollLayout = null;
    target.mArtistIndicatorView = null;
    target.mTvArtistScore = null;
    target.mArtistScrollLayout = null;
    target.mLikeAnimView = null;
    target.mAvatarArrangeView = null;
    target.mAchieve = null;
    target.mVipIdentifyImg = null;
  }
}

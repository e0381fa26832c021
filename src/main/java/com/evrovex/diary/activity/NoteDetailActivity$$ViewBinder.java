/*
 * Looks up each view of the note detail screen by resource id in the given source, stores it in
 * the matching field of the NoteDetailActivity target, and for a set of ids attaches a listener
 * that forwards clicks to the target's single onViewClicked method. bind and unbind are paired:
 * bind fills the fields in a fixed order, and unbind sets those same fields back to null so the
 * target stops holding views. Every lookup uses the required variant. The layout must therefore
 * contain all listed ids, with view classes that fit their fields, before bind is called, or
 * binding stops with an exception at the first mismatch.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;

public class NoteDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.NoteDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * Runs top to bottom with no rollback: if a lookup fails partway, fields assigned before the
     * failing id stay set and later ones stay untouched, so a caller that catches the failure
     * holds a half-bound target.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for views that need both a field and a click listener, so the same found
        // view gets the cast and the listener without a second lookup.
        View view;
        // findRequiredView throws IllegalStateException when the id is absent; the quoted
        // description becomes part of that message, naming both the field and the click method, so
        // the missing piece is easy to trace.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // castView infers its target type from the field, so a view of an incompatible class fails
        // here with an IllegalStateException carrying the same description rather than a raw
        // ClassCastException.
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap normally
        // reaches onViewClicked once; every listener in this method calls the same target method,
        // which must tell the sources apart by the id of p0.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        // Field-only bindings chain lookup and cast in one expression; the outer cast only
        // restates the field type, and the view gets no listener.
        target.mNestedScrollView = (NestedScrollView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.nested_scroll_view, "field 'mNestedScrollView'"), R.id.nested_scroll_view, "field 'mNestedScrollView'");
        target.mViewPager = (ViewPager) finder.castView((android.view.View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        target.mHeadAvatarLayout = (LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.head_avatar_layout, "field 'mHeadAvatarLayout'"), R.id.head_avatar_layout, "field 'mHeadAvatarLayout'");
        // The header controls iv_avatar, tv_nickname and iv_more share the back button's handler,
        // so onViewClicked has to handle each of these ids.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onViewClicked'");
        target.mTvNickname = finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlHeadLayout = (LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_head_layout, "field 'mLlHeadLayout'"), R.id.ll_head_layout, "field 'mLlHeadLayout'");
        // No explicit outer cast here: the cast type comes only from castView's inference against
        // the declared field.
        target.mToolbar = finder.castView((android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.userImg = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
        target.medalImg = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.medal_img, "field 'medalImg'"), R.id.medal_img, "field 'medalImg'");
        target.userImgLayout = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.user_img_layout, "field 'userImgLayout'"), R.id.user_img_layout, "field 'userImgLayout'");
        target.username = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_username, "field 'username'"), R.id.tv_username, "field 'username'");
        target.mAchieve = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_achieve, "field 'mAchieve'"), R.id.tv_achieve, "field 'mAchieve'");
        target.mTvTime = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.time, "field 'mTvTime'"), R.id.time, "field 'mTvTime'");
        target.mTvCareNum = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.carenum, "field 'mTvCareNum'"), R.id.carenum, "field 'mTvCareNum'");
        view = finder.findRequiredView(source, R.id.tv_care, "field 'mTvCare' and method 'onViewClicked'");
        target.mTvCare = finder.castView(view, R.id.tv_care, "field 'mTvCare'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout' and method 'onViewClicked'");
        target.userLayout = finder.castView(view, R.id.user_layout, "field 'userLayout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mContentLayout = (LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout, "field 'mContentLayout'");
        target.mTvContent = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");
        target.mTvTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mRvComment = (android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rv_comment, "field 'mRvComment'"), R.id.rv_comment, "field 'mRvComment'");
        target.mBottomLayout = (LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mSendCommentLayout = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'"), R.id.send_comment_layout, "field 'mSendCommentLayout'");
        // The comment input is cast to the app's own SelectedEditText widget, so et_comment must
        // be declared with that class or a subclass, not as a plain EditText.
        target.mEditText = (com.evrovex.diary.widget.SelectedEditText) finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_comment, "field 'mEditText'"), R.id.et_comment, "field 'mEditText'");
        // The send control's id is R.id.send while its field is mIvSendComment; lookups go by id,
        // so renaming the field alone does not change which view is found.
        view = finder.findRequiredView(source, R.id.send, "field 'mIvSendComment' and method 'onViewClicked'");
        target.mIvSendComment = finder.castView(view, R.id.send, "field 'mIvSendComment'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvLikeNum = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.zan_num, "field 'mTvLikeNum'"), R.id.zan_num, "field 'mTvLikeNum'");
        target.mIvLikeImage = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.zan_image, "field 'mIvLikeImage'"), R.id.zan_image, "field 'mIvLikeImage'");
        // The same rule holds for like_view, which must be a LikeAnimView in the layout.
        target.mLikeAnimView = (com.evrovex.diary.widget.LikeAnimView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'"), R.id.like_view, "field 'mLikeAnimView'");
        target.mTvEmptyComment = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_empty_comment, "field 'mTvEmptyComment'"), R.id.tv_empty_comment, "field 'mTvEmptyComment'");
        target.mTvCount = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        target.mEditLayout = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.bottom_edit_layout, "field 'mEditLayout'"), R.id.bottom_edit_layout, "field 'mEditLayout'");
        target.mDelete = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.delete, "field 'mDelete'"), R.id.delete, "field 'mDelete'");
        // R.id.share feeds mTvShareNum, while the clickable container is share_layout below; only
        // the container gets a listener.
        target.mTvShareNum = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.share, "field 'mTvShareNum'"), R.id.share, "field 'mTvShareNum'");
        view = finder.findRequiredView(source, R.id.share_layout, "field 'mSharelayout' and method 'onViewClicked'");
        target.mSharelayout = finder.castView(view, R.id.share_layout, "field 'mSharelayout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLikeGuideLayout = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.like_guide_layout, "field 'mLikeGuideLayout'"), R.id.like_guide_layout, "field 'mLikeGuideLayout'");
        target.mLikeLayout = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'"), R.id.like_layout, "field 'mLikeLayout'");
        target.mRvTag = (android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rv_tag, "field 'mRvTag'"), R.id.rv_tag, "field 'mRvTag'");
        // The promotion root is stored as found, with no castView step, so this lookup can fail
        // only on a missing id, not on the view's class.
        target.mBannerRootView = finder.findRequiredView(source, R.id.rl_promotion_item, "field 'mBannerRootView'");
        target.mPromotionTitleTv = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_promotion_title, "field 'mPromotionTitleTv'"), R.id.tv_promotion_title, "field 'mPromotionTitleTv'");
        target.mVipIdentifyImg = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'"), R.id.img_vip_identify, "field 'mVipIdentifyImg'");
        ((android.view.View) finder.findRequiredView(source, R.id.text, "method 'onViewClicked'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // Views from here on get only a click listener and no field, so the target keeps no
            // reference to them and unbind has nothing to clear for them.
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.zan_layout, "method 'onViewClicked'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // zan_layout is a separate click target from zan_num and zan_image above, which are
            // stored but have no listener of their own.
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.edit_layout, "method 'onViewClicked'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // edit_layout differs from bottom_edit_layout, which is stored as mEditLayout without
            // a listener; only this id reaches onViewClicked.
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.delete_layout, "method 'onViewClicked'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // delete_layout is the clickable area; R.id.delete, held in mDelete, has no listener
            // of its own.
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every field set by bind, in the same order, so the target no longer references the
     * view tree; the click listeners attached in bind stay on the views and still point at the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mNestedScrollView = null;
        target.mViewPager = null;
        target.mHeadAvatarLayout = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mIvMore = null;
        target.mLlHeadLayout = null;
        target.mToolbar = null;
        target.userImg = null;
        target.medalImg = null;
        target.userImgLayout = null;
        target.username = null;
        target.mAchieve = null;
        target.mTvTime = null;
        target.mTvCareNum = null;
        target.mTvCare = null;
        target.userLayout = null;
        target.mContentLayout = null;
        target.mTvContent = null;
        target.mTvTitle = null;
        target.mRvComment = null;
        target.mBottomLayout = null;
        target.mSendCommentLayout = null;
        target.mEditText = null;
        target.mIvSendComment = null;
        target.mTvLikeNum = null;
        target.mIvLikeImage = null;
        target.mLikeAnimView = null;
        target.mTvEmptyComment = null;
        target.mTvCount = null;
        target.mEditLayout = null;
        target.mDelete = null;
        target.mTvShareNum = null;
        target.mSharelayout = null;
        target.mLikeGuideLayout = null;
        target.mLikeLayout = null;
        target.mRvTag = null;
        target.mBannerRootView = null;
        target.mPromotionTitleTv = null;
        target.mVipIdentifyImg = null;
    }
}

/*
 * Connects a MyIntegralActivity to the views of a source: bind finds each required view by id,
 * casts it to the field's type, stores it on the target, and gives eight of them a click listener
 * that passes the clicked view to target.onViewClicked. unbind sets the same twenty fields back to
 * null. bind must run after the layout exists, because every lookup is required and fails, naming
 * the quoted field, if its id is absent.
 */
package com.evrovex.diary.activity.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class MyIntegralActivity$$ViewBinder<T extends MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings name the field, and for clickable views the method too, so an error
     * points at the right member. The single view local is reused for every lookup and only holds
     * the latest one.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mLlContentLayout'");
        target.mLlContentLayout = finder.castView(view, R.id.content_layout, "field 'mLlContentLayout'");
        // This view both fills mIvBack and gets a listener. DebouncingOnClickListener ignores
        // further clicks until it re-enables itself after the first, so a quick double tap reaches
        // onViewClicked once.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method, and onViewClicked tells the views apart by
                // getId().
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sign, "field 'mIvSign' and method 'onViewClicked'");
        target.mIvSign = finder.castView(view, R.id.iv_sign, "field 'mIvSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_integral_count, "field 'mTvIntegralCount' and method 'onViewClicked'");
        target.mTvIntegralCount = finder.castView(view, R.id.tv_integral_count, "field 'mTvIntegralCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_integral_detail, "field 'mllIntegralDetail' and method 'onViewClicked'");
        target.mllIntegralDetail = finder.castView(view, R.id.ll_integral_detail, "field 'mllIntegralDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only, with no click wired for it here.
        view = finder.findRequiredView(source, R.id.rv_daily_integral, "field 'mRvDailyIntegral'");
        target.mRvDailyIntegral = finder.castView(view, R.id.rv_daily_integral, "field 'mRvDailyIntegral'");
        view = finder.findRequiredView(source, R.id.tv_sign_video, "field 'mTvSignVideo' and method 'onViewClicked'");
        target.mTvSignVideo = finder.castView(view, R.id.tv_sign_video, "field 'mTvSignVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign' and method 'onViewClicked'");
        target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.integral_layout, "field 'mIntegralLayout'");
        target.mIntegralLayout = finder.castView(view, R.id.integral_layout, "field 'mIntegralLayout'");
        view = finder.findRequiredView(source, R.id.rv_integral_exchange, "field 'mRvIntegralExchange'");
        target.mRvIntegralExchange = finder.castView(view, R.id.rv_integral_exchange, "field 'mRvIntegralExchange'");
        view = finder.findRequiredView(source, R.id.tv_tasks_num, "field 'mTvTasksNum'");
        target.mTvTasksNum = finder.castView(view, R.id.tv_tasks_num, "field 'mTvTasksNum'");
        view = finder.findRequiredView(source, R.id.tv_tasks_all_num, "field 'mTvTasksAll'");
        target.mTvTasksAll = finder.castView(view, R.id.tv_tasks_all_num, "field 'mTvTasksAll'");
        view = finder.findRequiredView(source, R.id.rv_tasks, "field 'mRvTasks'");
        target.mRvTasks = finder.castView(view, R.id.rv_tasks, "field 'mRvTasks'");
        view = finder.findRequiredView(source, R.id.rl_invite, "field 'mRlInvite' and method 'onViewClicked'");
        target.mRlInvite = finder.castView(view, R.id.rl_invite, "field 'mRlInvite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mEmptyLayout is the overlay whose loading and error states the activity switches while
        // its requests run.
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        // mScoreBgView is declared as a plain View, so the found view is stored as is, without
        // castView.
        view = finder.findRequiredView(source, R.id.rl_my_activity_score, "field 'mScoreBgView'");
        target.mScoreBgView = view;
        view = finder.findRequiredView(source, R.id.img_my_activity_score, "field 'mScoreImg'");
        target.mScoreImg = finder.castView(view, R.id.img_my_activity_score, "field 'mScoreImg'");
        view = finder.findRequiredView(source, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
        target.mScoreTwoImg = finder.castView(view, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
        view = finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mScoreTv'");
        target.mScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mScoreTv'");
    }

    /**
     * Clears exactly the fields bind set, in the same order. Only the target's references are
     * dropped; the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mLlContentLayout = null;
        target.mIvBack = null;
        target.mIvSign = null;
        target.mIvAvatar = null;
        target.mTvIntegralCount = null;
        target.mllIntegralDetail = null;
        target.mRvDailyIntegral = null;
        target.mTvSignVideo = null;
        target.mTvSign = null;
        target.mIntegralLayout = null;
        target.mRvIntegralExchange = null;
        target.mTvTasksNum = null;
        target.mTvTasksAll = null;
        target.mRvTasks = null;
        target.mRlInvite = null;
        target.mEmptyLayout = null;
        target.mScoreBgView = null;
        target.mScoreImg = null;
        target.mScoreTwoImg = null;
        target.mScoreTv = null;
    }
}

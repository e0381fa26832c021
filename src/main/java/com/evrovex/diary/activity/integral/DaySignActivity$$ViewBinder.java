/*
 * Binds the views of a DaySignActivity layout to that activity's fields and connects its click
 * handling. bind looks up each required view by id through the Finder, casts it to the field's
 * type and stores it on the target. For every view that also has a click handler, bind attaches a
 * DebouncingOnClickListener that forwards the clicked view to target.onViewClicked, which picks
 * its action by view id. unbind undoes only the field half: it nulls each field bind assigned.
 * bind must run before the activity reads any of these fields.
 */
package com.evrovex.diary.activity.integral;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

/**
 * The type bound is DaySignActivity or any subclass, so a subclass with the same layout ids can
 * reuse this binder.
 */
public class DaySignActivity$$ViewBinder<T extends DaySignActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each block overwrites it before the listener that
        // needs it is attached.
        View view;
        // findRequiredView throws when the id is absent from the source, so a layout missing any
        // of these ids fails at bind time rather than leaving a null field; the quoted text only
        // names the member in that error message.
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'");
        target.mBgIV = finder.castView(view, R.id.iv_bg, "field 'mBgIV'");
        // The description names both a field and a method because this view is stored on the
        // target and also gets a click listener below.
        view = finder.findRequiredView(source, R.id.iv_calendar, "field 'mTitleRightIV' and method 'onViewClicked'");
        target.mTitleRightIV = finder.castView(view, R.id.iv_calendar, "field 'mTitleRightIV'");
        // ButterKnife's debouncing listener drops a second click that arrives before clicks are
        // re-enabled on the main thread after the first one, so rapid taps do not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is captured as final, so each listener keeps a reference to the activity
                // for as long as the view holds the listener.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_integral, "field 'mIntegralImg' and method 'onViewClicked'");
        target.mIntegralImg = finder.castView(view, R.id.iv_integral, "field 'mIntegralImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share_save, "field 'mShareSaveTV' and method 'onViewClicked'");
        target.mShareSaveTV = finder.castView(view, R.id.tv_share_save, "field 'mShareSaveTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.rl_share_save_layout, "field 'mShareSaveLayoutRL'");
        target.mShareSaveLayoutRL = finder.castView(view, R.id.rl_share_save_layout, "field 'mShareSaveLayoutRL'");
        view = finder.findRequiredView(source, R.id.tv_share_save_date, "field 'mShareSaveDateTV'");
        target.mShareSaveDateTV = finder.castView(view, R.id.tv_share_save_date, "field 'mShareSaveDateTV'");
        view = finder.findRequiredView(source, R.id.rl_calendar_layout, "field 'mCalendarLayoutRL'");
        target.mCalendarLayoutRL = finder.castView(view, R.id.rl_calendar_layout, "field 'mCalendarLayoutRL'");
        view = finder.findRequiredView(source, R.id.tv_month, "field 'mMonthTV'");
        target.mMonthTV = finder.castView(view, R.id.tv_month, "field 'mMonthTV'");
        view = finder.findRequiredView(source, R.id.tv_year, "field 'mYearTV'");
        target.mYearTV = finder.castView(view, R.id.tv_year, "field 'mYearTV'");
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'mIntegralTV'");
        target.mIntegralTV = finder.castView(view, R.id.tv_integral, "field 'mIntegralTV'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_sign_days, "field 'mSignDaysTV'");
        target.mSignDaysTV = finder.castView(view, R.id.tv_sign_days, "field 'mSignDaysTV'");
        view = finder.findRequiredView(source, R.id.tv_total_sign_days, "field 'mTvTotalSignDays'");
        target.mTvTotalSignDays = finder.castView(view, R.id.tv_total_sign_days, "field 'mTvTotalSignDays'");
        view = finder.findRequiredView(source, R.id.tv_calendar_date, "field 'mCalendarDateTV'");
        target.mCalendarDateTV = finder.castView(view, R.id.tv_calendar_date, "field 'mCalendarDateTV'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        // mWatchVideoView is declared as a plain View, so the found view is assigned directly with
        // no castView step.
        target.mWatchVideoView = finder.findRequiredView(source, R.id.rl_watch_video, "field 'mWatchVideoView'");
        view = finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        target.mWatchScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        // mGetScore is also a plain View and is assigned without a cast.
        target.mGetScore = finder.findRequiredView(source, R.id.rl_get_score, "field 'mGetScore'");
        view = finder.findRequiredView(source, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        target.mExtraScoreTv = finder.castView(view, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        // tv_sign_video is both a field and a click source; its click starts the reward ad in
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_sign_video, "field 'mSignVideoTv' and method 'onViewClicked'");
        target.mSignVideoTv = finder.castView(view, R.id.tv_sign_video, "field 'mSignVideoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the ids have a click handler but no field, so they are looked up only to
        // attach listeners, and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_qq_zone, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_wei_bo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_wei_xin_circle, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_save, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_exchange and tv_get_score below follow the same pattern: lookup, then a listener that
        // forwards to onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_get_score, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared here; the click listeners stay on the views and
        // still reference the target.
        target.mBgIV = null;
        target.mTitleRightIV = null;
        target.mIntegralImg = null;
        target.mShareSaveTV = null;
        target.mEmptyLayout = null;
        target.mShareSaveLayoutRL = null;
        target.mShareSaveDateTV = null;
        target.mCalendarLayoutRL = null;
        target.mMonthTV = null;
        target.mYearTV = null;
        target.mIntegralTV = null;
        target.mRecyclerView = null;
        target.mSignDaysTV = null;
        target.mTvTotalSignDays = null;
        target.mCalendarDateTV = null;
        target.mViewPager = null;
        target.mWatchVideoView = null;
        target.mWatchScoreTv = null;
        target.mGetScore = null;
        target.mExtraScoreTv = null;
        target.mSignVideoTv = null;
    }
}

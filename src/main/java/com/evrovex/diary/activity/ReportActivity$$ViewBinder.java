/*
 * Connects ReportActivity's views to its fields and click handler. bind looks up each view by id
 * in source and casts it into the matching field on the target. It also wires three clickable
 * views so every click reaches onViewClick, which tells them apart by view id. unbind nulls the
 * view fields, so bind must run before those fields are used.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * Typed on T so one binder serves ReportActivity and any subclass; the description strings passed
 * to the finder name the field or method in any lookup error.
 */
public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.report_pic_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.report_pic_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.recycler_report, "field 'mReportRecycler'");
        target.mReportRecycler = finder.castView(view, R.id.recycler_report, "field 'mReportRecycler'");
        view = finder.findRequiredView(source, R.id.et_des, "field 'mDesET'");
        target.mDesET = finder.castView(view, R.id.et_des, "field 'mDesET'");
        view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
        // The commit view is both stored in mBottomView and made clickable, so one lookup serves
        // the field and the handler.
        view = finder.findRequiredView(source, R.id.rl_bottom_commit, "field 'mBottomView' and method 'onViewClick'");
        target.mBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.report_diary, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    /**
     * Only the five view fields are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mReportRecycler = null;
        target.mDesET = null;
        target.mScrollView = null;
        target.mBottomView = null;
    }
}

/*
 * Wires the layout views of a DaySignDialog into its fields and click handler, and clears those
 * fields again. bind looks up each id in the source view, casts it to TextView where the field has
 * that type, and attaches debouncing click listeners that route both tv_sign_video and
 * tv_get_score to the single onViewClick method, which tells them apart by view id. unbind only
 * nulls what bind set, so it belongs after bind.
 */
package com.evrovex.diary.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class DaySignDialog$$ViewBinder<T extends DaySignDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a required lookup that finds no view reports
        // which binding failed.
        view = finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        target.mWatchScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        view = finder.findRequiredView(source, R.id.rl_get_score, "field 'mGetScore'");
        target.mGetScore = view;
        view = finder.findRequiredView(source, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        target.mExtraScoreTv = finder.castView(view, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        view = finder.findRequiredView(source, R.id.tv_sign_video, "field 'mSignVideoTv' and method 'onViewClick'");
        target.mSignVideoTv = finder.castView(view, R.id.tv_sign_video, "field 'mSignVideoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_test, "field 'mSignBgView'");
        target.mSignBgView = view;
        // tv_get_score has no field; it is looked up only to receive the shared click listener.
        view = finder.findRequiredView(source, R.id.tv_get_score, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mWatchScoreTv = null;
        target.mGetScore = null;
        target.mExtraScoreTv = null;
        target.mSignVideoTv = null;
        target.mSignBgView = null;
    }
}

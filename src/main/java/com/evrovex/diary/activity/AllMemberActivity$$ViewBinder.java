/*
 * Binds an AllMemberActivity's views and clicks. bind looks up each required view by id through
 * the finder, casts it into the target's field, and sends clicks on the shift and back views to
 * target.onClick through debouncing listeners. unbind clears the four view fields again, so bind
 * must run before the activity uses them.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class AllMemberActivity$$ViewBinder<T extends AllMemberActivity> implements ButterKnife.ViewBinder<T> {
    public AllMemberActivity$$ViewBinder() {
    }

    /**
     * Each required lookup fails, naming the field or method in its message, when the source has
     * no view with that id.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleTV = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
        target.mRecyclerView = (XRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mEmptyLayout = (EmptyLayout)finder.castView((View)finder.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'"), R.id.mEmptyLayout, "field 'mEmptyLayout'");
        // The shift view is looked up once and used for both the mShiftTv field and its click
        // listener.
        View view = (View)finder.findRequiredView(source, R.id.tv_shift_work, "field \'mShiftTv\' and method \'onClick\'");
        target.mShiftTv = (TextView)finder.castView(view, R.id.tv_shift_work, "field \'mShiftTv\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        ((View)finder.findRequiredView(source, R.id.back, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Only the fields are cleared here, and the click listeners stay on the views.
     */
    public void unbind(T target) {
        target.mTitleTV = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mShiftTv = null;
    }
}

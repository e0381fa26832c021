/*
 * Connects DiscoverNewFragment to its inflated layout. bind looks up each id in source through the
 * Finder and stores the views in the fragment's package-visible fields. It attaches a click
 * listener to seven ids, and each listener forwards the clicked view to target.onViewClick. unbind
 * clears those same fields so the fragment stops holding the views; the listeners stay attached to
 * the views themselves.
 */
package com.evrovex.diary.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * Typed to DiscoverNewFragment or a subclass so it can write that class's package-private fields
 * directly.
 */
public class DiscoverNewFragment$$ViewBinder<T extends com.evrovex.diary.fragment.discover
        .DiscoverNewFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call carries a description string. If the id is absent from source,
     * the lookup fails with that text, so bind fails on the first missing view rather than leaving
     * a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every id that needs both a field and a listener (or only a
        // listener), so the view is looked up once per id.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'mHeaderView' and method 'onViewClick'");
        target.mHeaderView = view;
        // The debouncing listener runs doClick only when no other debounced click was handled in
        // the same frame, so a double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // castView checks that the found view really is a RecyclerView before the field is
        // assigned; a mismatched layout fails here, not later in the fragment.
        target.mTopicRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_topic, "field 'mTopicRecycler'"), R.id.recycler_topic, "field 'mTopicRecycler'");
        target.mTopicView = (View) finder.findRequiredView(source, R.id.rl_topic, "field 'mTopicView'");
        target.mRecomView = (View) finder.findRequiredView(source, R.id.rl_recom, "field 'mRecomView'");
        target.mRecommendDesTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_des, "field 'mRecommendDesTv'"), R.id.tv_recommend_des, "field 'mRecommendDesTv'");
        target.mRecommendTagTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_tag, "field 'mRecommendTagTv'"), R.id.tv_recommend_tag, "field 'mRecommendTagTv'");
        target.mRecommendReadNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_read_num, "field 'mRecommendReadNumTv'"), R.id.tv_recommend_read_num, "field 'mRecommendReadNumTv'");
        target.mRecommendImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend_img, "field 'mRecommendImg'"), R.id.tv_recommend_img, "field 'mRecommendImg'");
        // The description names both the field and the method because this single lookup feeds
        // both the mNextTv field and the listener below.
        view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'mNextTv' and method 'onViewClick'");
        target.mNextTv = (TextView) finder.castView(view, R.id.tv_next, "field 'mNextTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_before, "field 'mBeforeTv' and method 'onViewClick'");
        target.mBeforeTv = (TextView) finder.castView(view, R.id.tv_before, "field 'mBeforeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rectangle_recom, "field 'mRectangle3p1Layout' and method 'onViewClick'");
        target.mRectangle3p1Layout = (RelativeLayout) finder.castView(view, R.id.rectangle_recom, "field 'mRectangle3p1Layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mFindInterestGroupView = (View) finder.findRequiredView(source, R.id.rl_find_interest_group, "field 'mFindInterestGroupView'");
        target.mFindInterestRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_find_interest_group, "field 'mFindInterestRecycler'"), R.id.recycler_find_interest_group, "field 'mFindInterestRecycler'");
        target.mLastVisitInterestGroupView = (View) finder.findRequiredView(source, R.id.rl_last_visit_interest_group, "field 'mLastVisitInterestGroupView'");
        target.mLastVisitRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle_last_visit, "field 'mLastVisitRecycler'"), R.id.recycle_last_visit, "field 'mLastVisitRecycler'");
        // These three ids get only a listener and have no matching field, so onViewClick is the
        // only way the fragment reacts to them.
        view = (View) finder.findRequiredView(source, R.id.tv_all_topic, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_all_interest_group, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_all_my_favorite, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Nulls all fifteen fields that bind assigned. Anything the fragment runs afterwards that
     * touches these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.mHeaderView = null;
        target.mTopicRecycler = null;
        target.mTopicView = null;
        target.mRecomView = null;
        target.mRecommendDesTv = null;
        target.mRecommendTagTv = null;
        target.mRecommendReadNumTv = null;
        target.mRecommendImg = null;
        target.mNextTv = null;
        target.mBeforeTv = null;
        target.mRectangle3p1Layout = null;
        target.mFindInterestGroupView = null;
        target.mFindInterestRecycler = null;
        target.mLastVisitInterestGroupView = null;
        target.mLastVisitRecycler = null;
    }
}

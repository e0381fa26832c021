/*
 * Connects the layout of the diary selection screen to SelectDiaryActivity. bind looks up each
 * view by id in the source and stores it in the matching field of the target, then attaches click
 * handlers that all forward to target.onViewClicked, which branches on the view id. unbind clears
 * the stored fields again. bind has to run after the content view is set, because every lookup
 * here is required and the finder reports a missing view instead of returning null.
 */
package com.evrovex.diary.activity.shop;

import android.support.v7.widget.RecyclerView;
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
 * Typed on T extends SelectDiaryActivity so bind and unbind can write the activity's fields
 * directly, which means those fields must stay non-private in the activity.
 */
public class SelectDiaryActivity$$ViewBinder<T extends SelectDiaryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text passed with each lookup names the field or method that needs the view, so a
        // missing id fails with a message pointing at that member.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
        target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
        // DebouncingOnClickListener drops a click that arrives right after another debounced
        // click, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_print_page, "field 'mPrintDiaryPage'");
        target.mPrintDiaryPage = finder.castView(view, R.id.tv_print_page, "field 'mPrintDiaryPage'");
        view = finder.findRequiredView(source, R.id.tv_estimate_money, "field 'mEstimateMoney'");
        target.mEstimateMoney = finder.castView(view, R.id.tv_estimate_money, "field 'mEstimateMoney'");
        view = finder.findRequiredView(source, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
        target.mDiaryRecyclerView = finder.castView(view, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
        view = finder.findRequiredView(source, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
        target.mDiaryBookRecyclerView = finder.castView(view, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.select_bg, "field 'mSelectBg'");
        target.mSelectBg = finder.castView(view, R.id.select_bg, "field 'mSelectBg'");
        view = finder.findRequiredView(source, R.id.select_layout, "field 'selectLayout' and method 'onViewClicked'");
        target.selectLayout = finder.castView(view, R.id.select_layout, "field 'selectLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sort, "field 'mSortTv'");
        target.mSortTv = finder.castView(view, R.id.tv_sort, "field 'mSortTv'");
        // The back and sort views are needed only for their click listeners, so no field keeps
        // them and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_sort, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the click listeners stay on the views and still reach
        // the target through the captured final parameter.
        target.mTitle = null;
        target.mRightText = null;
        target.tvSelectAll = null;
        target.mPrintDiaryPage = null;
        target.mEstimateMoney = null;
        target.mDiaryRecyclerView = null;
        target.mDiaryBookRecyclerView = null;
        target.mEmptyLayout = null;
        target.mSelectBg = null;
        target.selectLayout = null;
        target.mSortTv = null;
    }
}

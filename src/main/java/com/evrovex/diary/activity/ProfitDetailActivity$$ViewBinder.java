/*
 * Binds ProfitDetailActivity's views and click handling. bind looks up each required id in the
 * source and casts it into its field. For five views it also attaches a listener that forwards the
 * click to the activity's onClick. template_layout and date_layout get a listener but are not
 * stored in fields. unbind clears the thirteen fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ProfitDetailActivity$$ViewBinder<T extends ProfitDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is missing from the layout, so
     * every id listed must exist in activity_prifit_detail.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on right_text does
        // not start PutforwardInfoActivity twice. Each listener calls the same onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onClick'");
        target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.userimg, "field 'mUserImg'");
        target.mUserImg = finder.castView(view, R.id.userimg, "field 'mUserImg'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.cumulative_income, "field 'mAllIncome'");
        target.mAllIncome = finder.castView(view, R.id.cumulative_income, "field 'mAllIncome'");
        view = finder.findRequiredView(source, R.id.cumulative_sales, "field 'mAllSales'");
        target.mAllSales = finder.castView(view, R.id.cumulative_sales, "field 'mAllSales'");
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.template, "field 'template'");
        target.template = finder.castView(view, R.id.template, "field 'template'");
        view = finder.findRequiredView(source, R.id.by_date, "field 'mByDate'");
        target.mByDate = finder.castView(view, R.id.by_date, "field 'mByDate'");
        view = finder.findRequiredView(source, R.id.by_template, "field 'mByTemplate'");
        target.mByTemplate = finder.castView(view, R.id.by_template, "field 'mByTemplate'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onClick'");
        target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // Bound only for its click; tapping it makes the activity show the template page.
        view = finder.findRequiredView(source, R.id.template_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound only for its click; tapping it makes the activity show the date page.
        view = finder.findRequiredView(source, R.id.date_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field assigned in bind.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.mRightText = null;
        target.mUserImg = null;
        target.mUserName = null;
        target.mAllIncome = null;
        target.mAllSales = null;
        target.date = null;
        target.template = null;
        target.mByDate = null;
        target.mByTemplate = null;
        target.mViewPager = null;
        target.mBackLayout = null;
        target.mTitle = null;
    }
}

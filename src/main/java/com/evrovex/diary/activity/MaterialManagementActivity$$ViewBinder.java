/*
 * Wires the views of MaterialManagementActivity's layout to its fields and routes clicks on the
 * right-hand text, the delete bar and the back button to its onViewClicked method. unbind clears
 * the six view fields again.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MaterialManagementActivity$$ViewBinder<T extends MaterialManagementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field or method when the id is
        // absent from the layout, so every view listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
        target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // been handled, which stops a double tap from firing onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.del_num, "field 'del_btn'");
        target.del_btn = finder.castView(view, R.id.del_num, "field 'del_btn'");
        view = finder.findRequiredView(source, R.id.rl_del, "field 'mDelRl' and method 'onViewClicked'");
        // mDelRl is typed as a plain View, so no castView step is needed.
        target.mDelRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button gets only a click listener and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay attached to their
        // views.
        target.mTitle = null;
        target.mRightText = null;
        target.mScrollIndicatorView = null;
        target.mViewPager = null;
        target.del_btn = null;
        target.mDelRl = null;
    }
}

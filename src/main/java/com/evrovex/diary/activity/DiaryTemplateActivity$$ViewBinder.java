/*
 * Binds the template activity's layout views to its fields and routes their clicks, then releases
 * the fields on unbind. bind looks up each view by id through the finder, casts it to the field's
 * type, and stores it on the target. For the back icon, the up arrow and the two search icons it
 * also installs a DebouncingOnClickListener that forwards the click to target.onViewClicked.
 * unbind nulls the same ten fields, so the activity no longer holds its views after teardown.
 */
package com.evrovex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiaryTemplateActivity$$ViewBinder<T extends DiaryTemplateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout, so
        // every view bound here must exist in diary_template.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
        // castView checks the view against the field's type; a layout change that gives iv_back
        // another widget class fails here rather than later.
        target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
        // The debouncing listener suppresses rapid repeat taps, so one burst of taps triggers a
        // single onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
        target.mBgImg = finder.castView(view, R.id.bg_img, "field 'mBgImg'");
        view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
        target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
        view = finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
        target.mUpArrow = finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The header and the two search icons are held as plain View fields, so they are stored
        // directly without a cast.
        view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopTitleView'");
        target.mTopTitleView = view;
        view = finder.findRequiredView(source, R.id.img_template_top_search, "field 'mTopSearchView' and method 'onViewClicked'");
        target.mTopSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_template_search, "field 'mTemplateSearchView' and method 'onViewClicked'");
        target.mTemplateSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field bound in bind is cleared here, keeping the two member lists in step when
        // fields are added or removed.
        target.mBack = null;
        target.mTitle = null;
        target.mBgImg = null;
        target.mScrollIndicatorView = null;
        target.mViewPager = null;
        target.mBottomScrollIndicatorView = null;
        target.mUpArrow = null;
        target.mTopTitleView = null;
        target.mTopSearchView = null;
        target.mTemplateSearchView = null;
    }
}

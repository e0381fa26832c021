/*
 * Connects the book detail screen's layout to DiaryBookDetailActivity. bind finds the pager, the
 * tab indicator, the add-diary button and the white overlay image by id and stores each in the
 * matching field; unbind sets those four fields back to null. No listeners are attached here,
 * because the activity registers its own.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

public class DiaryBookDetailActivity$$ViewBinder<T extends DiaryBookDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        // castView converts the found View to the field's declared type, here the library's
        // SViewPager.
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
        target.mFixedIndicatorView = finder.castView(view, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'");
        view = finder.findRequiredView(source, R.id.add_diary, "field 'mAddDiary'");
        target.mAddDiary = finder.castView(view, R.id.add_diary, "field 'mAddDiary'");
        view = finder.findRequiredView(source, R.id.white_fg, "field 'mWhiteFg'");
        target.mWhiteFg = finder.castView(view, R.id.white_fg, "field 'mWhiteFg'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mFixedIndicatorView = null;
        target.mAddDiary = null;
        target.mWhiteFg = null;
    }
}

/*
 * Binds the search screen's ad slot. bind finds the required view with id ad_history_container,
 * casts it to ViewGroup and stores it in mAdHisContainer, and unbind sets that field back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ad_history_container, "field 'mAdHisContainer'");
        target.mAdHisContainer = (ViewGroup) finder.castView(view, R.id.ad_history_container, "field 'mAdHisContainer'");
    }

    @Override
    public void unbind(T target) {
        target.mAdHisContainer = null;
    }
}

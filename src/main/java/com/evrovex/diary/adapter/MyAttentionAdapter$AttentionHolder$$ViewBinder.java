/*
 * Finds the avatar image, the name text and the background layout of a
 * MyAttentionAdapter.AttentionHolder row by id. It assigns them to mUserImg, mUserName and
 * mBgLayout, and clears all three on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MyAttentionAdapter$AttentionHolder$$ViewBinder<T extends MyAttentionAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id and the field name differ here, as they do for user_img, tv_username and
        // bg_layout below. The quoted text names the field in any failure report.
        view = finder.findRequiredView(source, R.id.user_img, "field 'mUserImg'");
        target.mUserImg = finder.castView(view, R.id.user_img, "field 'mUserImg'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
        target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
    }

    @Override public void unbind(T target) {
        target.mUserImg = null;
        target.mUserName = null;
        target.mBgLayout = null;
    }
}

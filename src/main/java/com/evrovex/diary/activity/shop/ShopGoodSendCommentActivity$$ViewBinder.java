/*
 * Wires the views of the send-comment screen into the activity's fields and click handling, using
 * a finder and a source to search. bind looks up each required id, casts it into the matching
 * field and attaches listeners. Taps on the title's right text, the back view and the look-comment
 * view all go to the single onViewClicked method, which tells them apart by view id. unbind clears
 * the four fields afterwards.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class ShopGoodSendCommentActivity$$ViewBinder<T extends ShopGoodSendCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The right text view is needed both as a field and as a click source, so the found view
        // is kept in the shared local and reused for the listener.
        view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
        target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCommentET = finder.castView(finder.findRequiredView(source, R.id.et_comment, "field 'mCommentET'"), R.id.et_comment, "field 'mCommentET'");
        target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
        target.mCommentSuccessLayoutRL = finder.castView(finder.findRequiredView(source, R.id.rl_comment_success_layout, "field 'mCommentSuccessLayoutRL'"), R.id.rl_comment_success_layout, "field 'mCommentSuccessLayoutRL'");
        // back and tv_look_comment get listeners only; no field holds them, so unbind has nothing
        // of theirs to clear.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_look_comment, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitleRightTV = null;
        target.mCommentET = null;
        target.mGridView = null;
        target.mCommentSuccessLayoutRL = null;
    }
}

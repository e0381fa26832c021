/*
 * Connects the template preview screen's layout views to PicDiaryPreviewActivity's fields. bind
 * looks up seven views by id in the given source and casts each one to its field's type, and
 * unbind clears the same seven fields. Only fields are bound here; the activity sets its own click
 * listeners.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PicDiaryPreviewActivity$$ViewBinder<T extends PicDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description if an id is absent from the layout.
     * That makes every id listed here required in activity_pic_diary_preview. castView then casts
     * the view to the field's declared type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.change_template, "field 'mChangeTemplate'");
        target.mChangeTemplate = finder.castView(view, R.id.change_template, "field 'mChangeTemplate'");
        view = finder.findRequiredView(source, R.id.confirm_template, "field 'mConfirmTemplate'");
        target.mConfirmTemplate = finder.castView(view, R.id.confirm_template, "field 'mConfirmTemplate'");
        view = finder.findRequiredView(source, R.id.preview_layout, "field 'mPreViewLayout'");
        target.mPreViewLayout = finder.castView(view, R.id.preview_layout, "field 'mPreViewLayout'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    }

    /**
     * Nulls each field that bind set, so the list here has to match the one in bind.
     */
    @Override public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mScrollView = null;
        target.mChangeTemplate = null;
        target.mConfirmTemplate = null;
        target.mPreViewLayout = null;
        target.mImage = null;
    }
}

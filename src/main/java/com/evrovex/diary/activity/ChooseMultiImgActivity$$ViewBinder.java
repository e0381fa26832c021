/*
 * Connects ChooseMultiImgActivity's six view fields to the views in its layout, and later clears
 * them. bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it. unbind sets the same six fields back to null, so the activity no longer holds those
 * views.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseMultiImgActivity$$ViewBinder<T extends ChooseMultiImgActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without this id fails here at bind; the quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
        target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
        view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
        target.mPictureGridView = finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
        target.mFileListView = finder.castView(view, R.id.listview, "field 'mFileListView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind assigned, so a field added to bind must also be
        // cleared here.
        target.mBack = null;
        target.mChooseFile = null;
        target.mArrow = null;
        target.mFinish = null;
        target.mPictureGridView = null;
        target.mFileListView = null;
    }
}

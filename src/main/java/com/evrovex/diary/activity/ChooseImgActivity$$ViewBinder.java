/*
 * Looks up each of the seven views that ChooseImgActivity needs by resource id, casts it to the
 * widget type of its field and stores it on the activity, and unbind clears those same fields.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseImgActivity$$ViewBinder<T extends com.evrovex.diary.activity.ChooseImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // layout. Renaming or removing any of these ids in choose_image therefore breaks binding at
    // runtime, not at build time.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // castView checks the found view against the field's type. A layout change such as turning
    // back into a TextView fails here.
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = (TextView) finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = (ImageView) finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
    target.mPictureGridView = (GridView) finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = (ListView) finder.castView(view, R.id.listview, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (RelativeLayout) finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = (TextView) finder.castView(view, R.id.finish, "field 'mFinish'");
  }

  @Override
  public void unbind(T target) {
    // Each field is set back to null so the activity holds no views after unbind; any code that
    // runs afterwards must not touch them.
    target.mBack = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mPictureGridView = null;
    target.mFileListView = null;
    target.mBottomLayout = null;
    target.mFinish = null;
  }
}

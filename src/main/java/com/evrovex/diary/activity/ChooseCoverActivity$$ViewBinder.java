/*
 * ButterKnife view binder for ChooseCoverActivity. bind looks up by id each of the six views the
 * activity's layout must contain and casts each into the matching field. unbind clears those
 * fields again.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ChooseCoverActivity$$ViewBinder<T extends ChooseCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is absent from source, findRequiredView fails with the quoted field description, so
    // binding stops at the first missing view. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
    target.mPictureGridView = finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = finder.castView(view, R.id.listview, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views. Nothing else is reset.
    target.mBack = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mPictureGridView = null;
    target.mFileListView = null;
    target.mCancel = null;
  }
}

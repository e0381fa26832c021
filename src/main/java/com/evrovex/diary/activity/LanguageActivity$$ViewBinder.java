/*
 * Connects a LanguageActivity to its layout by id, storing the back image, title, right-hand text
 * and language list in the activity's fields. No listeners are set here; the activity attaches its
 * own clicks after binding, and unbind nulls all four fields.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The right_text view is bound to mSave, so the layout's right-hand text serves as the save
    // button.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSave = null;
    target.mListView = null;
  }
}

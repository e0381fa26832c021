/*
 * Binds the two views of a SquareTasteAdapter.TasteHolder. bind finds R.id.root_view and
 * R.id.title in the source, casts each to its field's type and stores it on the holder. unbind
 * sets both fields back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SquareTasteAdapter$TasteHolder$$ViewBinder<T extends SquareTasteAdapter.TasteHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.root_view = null;
    target.title = null;
  }
}

/*
 * Binds the single text view of a SpecialTopicAdapter.ViewHolder2: bind finds R.id.tv in the
 * source, casts it and stores it in tv, and unbind sets that field back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SpecialTopicAdapter$ViewHolder2$$ViewBinder<T extends SpecialTopicAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}

/*
 * ButterKnife binder for the fragment: bind finds the required speed_recycleview view in source
 * and casts it into mSpeedRecyclerView, and unbind sets that field back to null.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class TasteDetailImageFragment$$ViewBinder<T extends TasteDetailImageFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.speed_recycleview, "field 'mSpeedRecyclerView'");
    target.mSpeedRecyclerView = finder.castView(view, R.id.speed_recycleview, "field 'mSpeedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mSpeedRecyclerView = null;
  }
}

/*
 * Generated ButterKnife binder that looks up the activity's views by resource ID in the given
 * source and stores them in the target's package-private fields, then wires the back and confirm
 * views to the target's onViewClicked through debounced listeners. bind must run before the
 * activity touches any of those fields, and unbind clears the same five fields so the activity
 * stops holding the views.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class MyDiaryNewActivity$$ViewBinder<T extends com.evrovex.diary.activity.MyDiaryNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field and method description if the ID is missing, so
    // every binding here is mandatory, and castView reports the same description on a type
    // mismatch.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = (TextView) finder.castView(view, R.id.back, "field 'tvBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers a single
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three list and placeholder views are bound as fields only and get no click handling.
    view = (View) finder.findRequiredView(source, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    target.mDiaryRecyclerView = (XRecyclerView) finder.castView(view, R.id.diary_RecyclerView, "field 'mDiaryRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    target.mDiaryBookRecyclerView = (RecyclerView) finder.castView(view, R.id.diary_book_RecyclerView, "field 'mDiaryBookRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned; the click listeners stay on the views
    // themselves.
    target.tvBack = null;
    target.tvConfirm = null;
    target.mDiaryRecyclerView = null;
    target.mDiaryBookRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Connects ShopAllCommentActivity's title, XRecyclerView and empty layout to their fields, and
 * sends clicks on the back view to onViewClicked through a debounced listener. unbind nulls the
 * three view fields and leaves the listener on the view.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class ShopAllCommentActivity$$ViewBinder<T extends com.evrovex.diary.activity.shop.ShopAllCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and names the field in its message. A layout
    // without these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Debouncing drops a second click that follows the first too quickly, so finish is not
    // requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

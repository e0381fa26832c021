/*
 * Finds the VIP entry and the brand RecyclerView in NeedPayDialog's layout and stores them in the
 * target's fields. It also routes clicks on the VIP entry to onViewClick; unbind clears both
 * fields.
 */
package com.evrovex.diary.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class NeedPayDialog$$ViewBinder<T extends NeedPayDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_vip, "field 'mVipView' and method 'onViewClick'");
    target.mVipView = view;
    // A DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // open VipActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_brand, "field 'mRecyclerView'"), R.id.recycler_brand, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mVipView = null;
    target.mRecyclerView = null;
  }
}

/*
 * Wires the sticker-pack sorting screen's views to its fields and clicks: bind finds each view by
 * id in source, casts it into the matching field of target, and routes taps on back, back_layout
 * and tv_complete to the one onViewClicked method, which tells them apart by id; unbind clears the
 * four view fields.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class StickerPackSortActivity$$ViewBinder<T extends StickerPackSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the text names the field
    // and method so that error points at what needed the view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops rapid repeated taps, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onViewClicked'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    // tv_complete gets no field, only the click listener.
    view = finder.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mBackLayout = null;
    target.mTitle = null;
    target.mRecyclerview = null;
  }
}

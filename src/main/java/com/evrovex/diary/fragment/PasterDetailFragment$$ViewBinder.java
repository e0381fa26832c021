/*
 * Wires a PasterDetailFragment to its layout by filling its three view fields and routing clicks
 * on the pay and service-statement views to its onViewClick; unbind later clears the fields.
 */
package com.evrovex.diary.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;

public class PasterDetailFragment$$ViewBinder<T extends PasterDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from source, and the quoted description names
    // which field or method needed it.
    target.mTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'"), R.id.tv_title, "field 'mTitleTv'");
    target.mImageView = finder.castView((View) finder.findRequiredView(source, R.id.img_paster_detail, "field 'mImageView'"), R.id.img_paster_detail, "field 'mImageView'");
    View view;
    // This view backs both a field and a click handler, so it is looked up once and reused for
    // both.
    view = (View) finder.findRequiredView(source, R.id.tv_pay, "field 'mPayTv' and method 'onViewClick'");
    target.mPayTv = finder.castView(view, R.id.tv_pay, "field 'mPayTv'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // No field holds this view; it only gets the click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_service_statement, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on their views.
    target.mTitleTv = null;
    target.mImageView = null;
    target.mPayTv = null;
  }
}

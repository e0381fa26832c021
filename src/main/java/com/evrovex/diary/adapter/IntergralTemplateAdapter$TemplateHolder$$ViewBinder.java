/*
 * Copies each of the nine views of a template row into the matching TemplateHolder field, casting
 * it to that field's type, and sets the same nine fields back to null on unbind.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class IntergralTemplateAdapter$TemplateHolder$$ViewBinder<T extends IntergralTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id inside source through the finder. findRequiredView fails for an id
   * absent from the row layout, so the layout must hold all nine ids. The quoted field name only
   * labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template, "field 'template'");
    target.template = finder.castView(view, R.id.template, "field 'template'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchange'");
    target.not_exchange = finder.castView(view, R.id.not_exchange, "field 'not_exchange'");
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'");
    target.already_exchange = finder.castView(view, R.id.already_exchange, "field 'already_exchange'");
    // The id integral_num and the field integral_number have different names, so both sides of
    // this pair must track the layout and the holder separately.
    view = finder.findRequiredView(source, R.id.integral_num, "field 'integral_number'");
    target.integral_number = finder.castView(view, R.id.integral_num, "field 'integral_number'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.template = null;
    target.title = null;
    target.not_exchange = null;
    target.already_exchange = null;
    target.integral_number = null;
    target.iv_new = null;
    target.download = null;
    target.mBgLayout = null;
    target.mProgressBar = null;
  }
}

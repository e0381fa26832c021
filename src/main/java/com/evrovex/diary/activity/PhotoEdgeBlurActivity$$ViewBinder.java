/*
 * Connects each view in the edge-blur layout to the matching field on the target activity, and
 * clears those fields again on unbind. bind looks up each view by id in the given source and casts
 * it to the field's declared type. unbind sets the same ten fields back to null.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class PhotoEdgeBlurActivity$$ViewBinder<T extends PhotoEdgeBlurActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. Each findRequiredView call passes the field
    // description for the error it raises when the id is missing, so a layout that lacks any of
    // these ten ids fails at bind time instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.img_layout, "field 'mImgLayout'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.edge, "field 'mEdge'");
    target.mEdge = finder.castView(view, R.id.edge, "field 'mEdge'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.ll_edge_fog, "field 'mEdgeFogLL'");
    target.mEdgeFogLL = finder.castView(view, R.id.ll_edge_fog, "field 'mEdgeFogLL'");
    view = finder.findRequiredView(source, R.id.filterRecyclerView, "field 'mRecyclerViewFilter'");
    target.mRecyclerViewFilter = finder.castView(view, R.id.filterRecyclerView, "field 'mRecyclerViewFilter'");
    view = finder.findRequiredView(source, R.id.tv_edge_fog, "field 'mEdgeFogTV'");
    target.mEdgeFogTV = finder.castView(view, R.id.tv_edge_fog, "field 'mEdgeFogTV'");
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'mFilterTV'");
    target.mFilterTV = finder.castView(view, R.id.tv_filter, "field 'mFilterTV'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be collected once the activity's layout is gone;
    // any use of these fields after unbind sees null.
    target.mImgLayout = null;
    target.mImage = null;
    target.mEdge = null;
    target.mSeekBar = null;
    target.mBack = null;
    target.mNext = null;
    target.mEdgeFogLL = null;
    target.mRecyclerViewFilter = null;
    target.mEdgeFogTV = null;
    target.mFilterTV = null;
  }
}

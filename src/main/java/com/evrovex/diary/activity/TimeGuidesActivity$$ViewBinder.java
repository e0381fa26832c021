/*
 * Wires the six views of the guides screen into the activity's fields and releases them again.
 * bind looks up each view by id in the source and casts it to the field's type, and unbind sets
 * the same six fields back to null.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class TimeGuidesActivity$$ViewBinder<T extends TimeGuidesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a required view by id and then casts it. The quoted field name is the
    // description ButterKnife reports if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.ll_act, "field 'mLlAct'");
    target.mLlAct = finder.castView(view, R.id.ll_act, "field 'mLlAct'");
    view = finder.findRequiredView(source, R.id.ll_guide, "field 'mLlGuide'");
    target.mLlGuide = finder.castView(view, R.id.ll_guide, "field 'mLlGuide'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'mLlVideo'");
    target.mLlVideo = finder.castView(view, R.id.ll_video, "field 'mLlVideo'");
    view = finder.findRequiredView(source, R.id.ll_faq, "field 'mLlFaq'");
    target.mLlFaq = finder.castView(view, R.id.ll_faq, "field 'mLlFaq'");
    view = finder.findRequiredView(source, R.id.ll_classroom, "field 'mLlClassroom'");
    target.mLlClassroom = finder.castView(view, R.id.ll_classroom, "field 'mLlClassroom'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops holding references to views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mLlAct = null;
    target.mLlGuide = null;
    target.mLlVideo = null;
    target.mLlFaq = null;
    target.mLlClassroom = null;
  }
}

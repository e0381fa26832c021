/*
 * Wires the CommitTempActivity screen to its layout. bind looks up each required view by id in the
 * source through the Finder, casts it to the field's type and stores it on the target. It also
 * gives four clickable ids a debounced listener, and each of those listeners forwards to
 * target.onClick. unbind clears the stored view fields, so bind must run before the activity reads
 * any of them.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class CommitTempActivity$$ViewBinder<T extends com.evrovex.diary.activity.CommitTempActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave' and method 'onClick'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    // The listener goes on the same view just stored in mSave. DebouncingOnClickListener lets one
    // click through and ignores further clicks until it re-enables itself on the view's next
    // posted message.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_et, "field 'mTitleEt'");
    target.mTitleEt = finder.castView(view, R.id.title_et, "field 'mTitleEt'");
    view = finder.findRequiredView(source, R.id.desc_et, "field 'mDescEt'");
    target.mDescEt = finder.castView(view, R.id.desc_et, "field 'mDescEt'");
    view = finder.findRequiredView(source, R.id.price_recyclerview, "field 'mPriceRecyclerView'");
    target.mPriceRecyclerView = finder.castView(view, R.id.price_recyclerview, "field 'mPriceRecyclerView'");
    view = finder.findRequiredView(source, R.id.category_recyclerview, "field 'mCategoryRecyclerView'");
    target.mCategoryRecyclerView = finder.castView(view, R.id.category_recyclerview, "field 'mCategoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.style_recyclerview, "field 'mStyleRecyclerView'");
    target.mStyleRecyclerView = finder.castView(view, R.id.style_recyclerview, "field 'mStyleRecyclerView'");
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectImg' and method 'onClick'");
    target.mSelectImg = finder.castView(view, R.id.select, "field 'mSelectImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back button only gets a click handler; no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned; after this the target must not read any of them until
    // bind runs again.
    target.mTitle = null;
    target.mSave = null;
    target.mTitleEt = null;
    target.mDescEt = null;
    target.mPriceRecyclerView = null;
    target.mCategoryRecyclerView = null;
    target.mStyleRecyclerView = null;
    target.mSelectImg = null;
    target.mRules = null;
    target.mSubmit = null;
  }
}

/*
 * Connects AddAddressActivity's layout to its fields and its click handler. bind finds each view
 * by id, casts it into its field and routes clicks on the save text, the back button and the
 * location row to onViewClicked. It passes the clicked view along, and the activity uses its id to
 * tell the three apart. unbind nulls the six stored fields; back and ll_location are never stored,
 * so they have no field to clear.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    // right_text is both a field and a click target, so one lookup serves both and the listener
    // goes on the same view that is stored.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // doClick forwards the view it receives unchanged, which lets onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameET'");
    target.mNameET = finder.castView(view, R.id.et_name, "field 'mNameET'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneET'");
    target.mPhoneET = finder.castView(view, R.id.et_phone, "field 'mPhoneET'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mLocationTV'");
    target.mLocationTV = finder.castView(view, R.id.tv_location, "field 'mLocationTV'");
    view = finder.findRequiredView(source, R.id.tv_detailed_address, "field 'mDetailedAddressET'");
    target.mDetailedAddressET = finder.castView(view, R.id.tv_detailed_address, "field 'mDetailedAddressET'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mNameET = null;
    target.mPhoneET = null;
    target.mLocationTV = null;
    target.mDetailedAddressET = null;
  }
}

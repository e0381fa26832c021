/*
 * Connects the fragment's views to their fields. bind finds each required view in the source by id
 * and casts it into the matching field of the target. It also gives the exchange layout a
 * debouncing click listener that calls the target's onClick. unbind nulls the same five fields so
 * the fragment keeps no view references. bind must run before any of these fields are read.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class IntegralTemplateDetailFragment$$ViewBinder<T extends IntegralTemplateDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'");
    target.mNumIndex = finder.castView(view, R.id.num_index, "field 'mNumIndex'");
    view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
    target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
    // The description names both the field and the click method, so an error for a missing view
    // points to both uses.
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'mExchangeLayout' and method 'onClick'");
    target.mExchangeLayout = finder.castView(view, R.id.not_exchange, "field 'mExchangeLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'mAlreadyExchange'");
    target.mAlreadyExchange = finder.castView(view, R.id.already_exchange, "field 'mAlreadyExchange'");
  }

  @Override
  public void unbind(T target) {
    target.mPicture = null;
    target.mNumIndex = null;
    target.mIntegral = null;
    target.mExchangeLayout = null;
    target.mAlreadyExchange = null;
  }
}

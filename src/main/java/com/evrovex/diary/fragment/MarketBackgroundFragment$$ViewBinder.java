/*
 * Connects the background shop fragment's layout to its fields and click handler through
 * ButterKnife's binder interface. bind finds each view by id in the given source, casts it to the
 * field's type and stores it on the target. It also routes clicks on the go-now view to the
 * target's onViewClick. unbind clears those fields so the target stops holding the old views.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MarketBackgroundFragment$$ViewBinder<T extends MarketBackgroundFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing. A
    // layout without top_recycle therefore fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.top_recycle, "field 'scroll_recycle'");
    target.scroll_recycle = finder.castView(view, R.id.top_recycle, "field 'scroll_recycle'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_high_praise_unlock, "field 'mUnlockLayout'");
    target.mUnlockLayout = finder.castView(view, R.id.rl_high_praise_unlock, "field 'mUnlockLayout'");
    view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the click listener stays on the view it was set on.
    target.scroll_recycle = null;
    target.mEmptyLayout = null;
    target.mViewPager = null;
    target.mUnlockLayout = null;
  }
}

/*
 * Connects the views of the inflated shop layout to the fields of a MainShopFragment and sends
 * their clicks back to it. bind looks up each view by id through the supplied Finder, casts it to
 * the field's declared type where the field is not a plain View, and stores it on the target.
 * Eleven of the views also get a DebouncingOnClickListener that forwards to the fragment's single
 * onViewClicked dispatcher. unbind nulls every field that bind assigned, so bind must run before
 * the fragment reads these fields, and unbind after the fragment stops using them.
 */
package com.evrovex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.BaseEditText;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ShopBannerView;

public class MainShopFragment$$ViewBinder<T extends com.evrovex.diary.fragment.MainShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener is
    // attached to the same instance that was stored on the target.
    View view;
    // findRequiredView throws when the id is absent from the source; the description string names
    // the field and method that need the view, and it appears in that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBackView' and method 'onViewClicked'");
    // castView checks the found view against the field's declared type, here ImageView, and
    // reports the same kind of descriptive error on a mismatch.
    target.mBackView = finder.castView(view, R.id.back, "field 'mBackView'");
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShopBannerView = finder.castView(finder.findRequiredView(source, R.id.shopBannerView, "field 'mShopBannerView'"), R.id.shopBannerView, "field 'mShopBannerView'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mNoMore = finder.castView(finder.findRequiredView(source, R.id.no_more, "field 'mNoMore'"), R.id.no_more, "field 'mNoMore'");
    // No castView is needed because the field is declared as a plain View.
    target.mRedPointView = finder.findRequiredView(source, R.id.img_red_point, "field 'mRedPointView'");
    target.mMainShopTitleLayout = finder.findRequiredView(source, R.id.rl_search, "field 'mMainShopTitleLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mSortStatusImg = finder.castView(finder.findRequiredView(source, R.id.img_sort_status, "field 'mSortStatusImg'"), R.id.img_sort_status, "field 'mSortStatusImg'");
    view = finder.findRequiredView(source, R.id.img_show_type, "field 'mShowTypeImg' and method 'onViewClicked'");
    target.mShowTypeImg = finder.castView(view, R.id.img_show_type, "field 'mShowTypeImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mXRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_search_result, "field 'mXRecyclerView'"), R.id.recycler_search_result, "field 'mXRecyclerView'");
    target.mSearchTipsView = finder.findRequiredView(source, R.id.ll_search_tips, "field 'mSearchTipsView'");
    target.mSearchResultView = finder.findRequiredView(source, R.id.rl_search_result, "field 'mSearchResultView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt' and method 'onViewClicked'");
    target.mSearchEt = finder.castView(view, R.id.et_search, "field 'mSearchEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLabelsView = finder.castView(finder.findRequiredView(source, R.id.labels_hot_search, "field 'mLabelsView'"), R.id.labels_hot_search, "field 'mLabelsView'");
    target.mHistoryLabelsView = finder.castView(finder.findRequiredView(source, R.id.labels_history_search, "field 'mHistoryLabelsView'"), R.id.labels_history_search, "field 'mHistoryLabelsView'");
    view = finder.findRequiredView(source, R.id.rl_main_shop_more, "field 'mMoreView' and method 'onViewClicked'");
    // Assigned directly because mMoreView is a plain View; the click still goes to the shared
    // dispatcher.
    target.mMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_handpick, "field 'mHandpickTv' and method 'onViewClicked'");
    target.mHandpickTv = finder.castView(view, R.id.tv_handpick, "field 'mHandpickTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sale, "field 'mSaleTv' and method 'onViewClicked'");
    target.mSaleTv = finder.castView(view, R.id.tv_sale, "field 'mSaleTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mPriceTv' and method 'onViewClicked'");
    target.mPriceTv = finder.castView(view, R.id.tv_price, "field 'mPriceTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_condition, "field 'mConditionTv' and method 'onViewClicked'");
    target.mConditionTv = finder.castView(view, R.id.tv_condition, "field 'mConditionTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_delete_all, "field 'mDeleteAllView' and method 'onViewClicked'");
    target.mDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHotSearchView = finder.findRequiredView(source, R.id.rl_hot_search, "field 'mHotSearchView'");
    target.mHistorySearchView = finder.findRequiredView(source, R.id.rl_history_search, "field 'mHistorySearchView'");
    // Only a listener is attached here: the shopping-cart icon has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.img_shop_car, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, so the fragment no longer holds views of a torn-down
    // hierarchy; the click listeners stay attached to the views themselves.
    target.mBackView = null;
    target.mShopBannerView = null;
    target.mEmptyLayout = null;
    target.mNoMore = null;
    target.mRedPointView = null;
    target.mMainShopTitleLayout = null;
    target.mViewPager = null;
    target.mSortStatusImg = null;
    target.mShowTypeImg = null;
    target.mXRecyclerView = null;
    target.mSearchTipsView = null;
    target.mSearchResultView = null;
    target.mSearchEt = null;
    target.mLabelsView = null;
    target.mHistoryLabelsView = null;
    target.mMoreView = null;
    target.mCancelTv = null;
    target.mHandpickTv = null;
    target.mSaleTv = null;
    target.mPriceTv = null;
    target.mConditionTv = null;
    target.mDeleteAllView = null;
    target.mHotSearchView = null;
    target.mHistorySearchView = null;
  }
}

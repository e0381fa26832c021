/*
 * Binds the views of MainShopNewFragment's layout to its fields and routes clicks to its one
 * onViewClick handler, then clears those fields again. bind looks up each id in source through the
 * ButterKnife Finder and assigns the field. For clickable ids it also installs a debouncing
 * listener that forwards the clicked view. unbind only nulls the fields and leaves the listeners
 * on the views, where they still hold the target. bind has to run before the fragment touches any
 * bound field, and every id it requests must exist in the inflated layout.
 */
package com.evrovex.diary.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ShopBannerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainShopNewFragment$$ViewBinder<T extends MainShopNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when its id is absent from source, and the quoted
   * description goes into the error message, so a layout without one of these ids fails here
   * instead of leaving a null field. castView casts the found view to the field's declared type,
   * so a view of the wrong class also fails during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch variable, reused for every id that also receives a click listener.
    View view;
    target.mAppBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'"), R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    target.mScrollIndicatorView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_indicator, "field 'mScrollIndicatorView'"), R.id.scroll_indicator, "field 'mScrollIndicatorView'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'"), R.id.mPager, "field 'mViewPager'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mShopBannerView = finder.castView((View) finder.findRequiredView(source, R.id.shopBannerView, "field 'mShopBannerView'"), R.id.shopBannerView, "field 'mShopBannerView'");
    // Fields declared as plain View need no castView; the cast applied to findRequiredView's
    // result is enough.
    target.mContentView = (View) finder.findRequiredView(source, R.id.cl_content, "field 'mContentView'");
    target.mSearchTipsView = (View) finder.findRequiredView(source, R.id.ll_search_tips, "field 'mSearchTipsView'");
    target.mSearchEndView = (View) finder.findRequiredView(source, R.id.ll_search_end, "field 'mSearchEndView'");
    // For ids bound both as a field and as a click target, the view is looked up once, stored, and
    // then given the listener, so the field and the clickable view are the same object.
    view = (View) finder.findRequiredView(source, R.id.ll_manage, "field 'mManageLL' and method 'onViewClick'");
    target.mManageLL = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click has
    // been handled, so rapid taps reach onViewClick only once; onViewClick then tells the ids
    // apart with view.getId().
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mManageTv = (View) finder.findRequiredView(source, R.id.tv_manage, "field 'mManageTv'");
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClick'");
    target.mBackImg = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLabelsView = finder.castView((View) finder.findRequiredView(source, R.id.labels_hot_search, "field 'mLabelsView'"), R.id.labels_hot_search, "field 'mLabelsView'");
    target.mHistoryLabelsView = finder.castView((View) finder.findRequiredView(source, R.id.labels_history_search, "field 'mHistoryLabelsView'"), R.id.labels_history_search, "field 'mHistoryLabelsView'");
    view = (View) finder.findRequiredView(source, R.id.tv_vip, "field 'mVipTv' and method 'onViewClick'");
    // The view found above goes through castView to give the TextView type the field needs, and
    // the listener is attached to that same view.
    target.mVipTv = finder.castView(view, R.id.tv_vip, "field 'mVipTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClick'");
    target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mSearchEt = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'"), R.id.et_search, "field 'mSearchEt'");
    target.mSearchScrollIndicatorView = finder.castView((View) finder.findRequiredView(source, R.id.search_scroll_indicator, "field 'mSearchScrollIndicatorView'"), R.id.search_scroll_indicator, "field 'mSearchScrollIndicatorView'");
    target.mSearchViewPager = finder.castView((View) finder.findRequiredView(source, R.id.search_mPager, "field 'mSearchViewPager'"), R.id.search_mPager, "field 'mSearchViewPager'");
    target.mPrintImg = finder.castView((View) finder.findRequiredView(source, R.id.img_print, "field 'mPrintImg'"), R.id.img_print, "field 'mPrintImg'");
    target.mShopImg = finder.castView((View) finder.findRequiredView(source, R.id.img_shop, "field 'mShopImg'"), R.id.img_shop, "field 'mShopImg'");
    target.mDiaryActivityImg = finder.castView((View) finder.findRequiredView(source, R.id.img_activity, "field 'mDiaryActivityImg'"), R.id.img_activity, "field 'mDiaryActivityImg'");
    target.mCollapsingToolbarLayout = finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'"), R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    // Clearing the search text through this view also hides it again, because the fragment's
    // TextWatcher reacts to the empty text.
    view = (View) finder.findRequiredView(source, R.id.img_delete_all, "field 'mDeleteAllView' and method 'onViewClick'");
    target.mDeleteAllView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mHotSearchView = (View) finder.findRequiredView(source, R.id.rl_hot_search, "field 'mHotSearchView'");
    target.mHistorySearchView = (View) finder.findRequiredView(source, R.id.rl_history_search, "field 'mHistorySearchView'");
    target.mThreeLL = (View) finder.findRequiredView(source, R.id.ll_three, "field 'mThreeLL'");
    target.mPrintTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_print, "field 'mPrintTv'"), R.id.tv_print, "field 'mPrintTv'");
    target.mShopTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_shop, "field 'mShopTv'"), R.id.tv_shop, "field 'mShopTv'");
    target.mActivityTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_activity, "field 'mActivityTv'"), R.id.tv_activity, "field 'mActivityTv'");
    // The ids from here to the end are click targets only: no field holds them, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_shop, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_print, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_search, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_delete, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_diary_test, "method 'onViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls the same fields that bind assigned. After this call the fragment sees null in every
   * bound field, which its JumpEvent handler checks through mViewPager before using the pagers.
   */
  @Override public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.mEmptyLayout = null;
    target.mShopBannerView = null;
    target.mContentView = null;
    target.mSearchTipsView = null;
    target.mSearchEndView = null;
    target.mManageLL = null;
    target.mManageTv = null;
    target.mBackImg = null;
    target.mLabelsView = null;
    target.mHistoryLabelsView = null;
    target.mVipTv = null;
    target.mCancelTv = null;
    target.mSearchEt = null;
    target.mSearchScrollIndicatorView = null;
    target.mSearchViewPager = null;
    target.mPrintImg = null;
    target.mShopImg = null;
    target.mDiaryActivityImg = null;
    target.mCollapsingToolbarLayout = null;
    target.mDeleteAllView = null;
    target.mHotSearchView = null;
    target.mHistorySearchView = null;
    target.mThreeLL = null;
    target.mPrintTv = null;
    target.mShopTv = null;
    target.mActivityTv = null;
  }
}

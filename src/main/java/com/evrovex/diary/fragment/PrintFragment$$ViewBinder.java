/*
 * Connects the views of the inflated print screen layout to a PrintFragment. bind looks up each id
 * in source through the ButterKnife Finder, casts the view to the field's declared type and stores
 * it on the target. For the seven clickable ids it also attaches a debouncing click listener that
 * forwards to target.onViewClicked. unbind afterwards clears the sixteen view fields so the
 * fragment no longer holds the old view tree, while the click listeners stay on the views
 * themselves.
 */
package com.evrovex.diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.GridViewOnScrollView;
import com.evrovex.diary.widget.PrintBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed to T extends PrintFragment and placed in the same package, so it can write the fragment's
 * package-private view fields directly.
 */
public class PrintFragment$$ViewBinder<T extends PrintFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every id used here must exist in the inflated layout. The same view is then both cast into
    // the field and wired for clicks.
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = (TextView) finder.castView(view, R.id.right_text, "field 'mRightText'");
    // Each listener passes the clicked view itself, which lets onViewClicked tell the seven
    // sources apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = (ImageView) finder.castView(view, R.id.back, "field 'mBackView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are found and cast in a single expression; the fields
    // declared as plain View skip the cast entirely.
    target.mShopBannerView = (PrintBannerView) finder.castView((View) finder.findRequiredView(source, R.id.shopBannerView, "field 'mShopBannerView'"), R.id.shopBannerView, "field 'mShopBannerView'");
    target.mJingtXuanLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_jingxuan, "field 'mJingtXuanLayout'"), R.id.ll_jingxuan, "field 'mJingtXuanLayout'");
    target.mShopContentView = (View) finder.findRequiredView(source, R.id.rl_shop_content, "field 'mShopContentView'");
    view = (View) finder.findRequiredView(source, R.id.shopbag_layout, "field 'mShopBagLayout' and method 'onViewClicked'");
    target.mShopBagLayout = (LinearLayout) finder.castView(view, R.id.shopbag_layout, "field 'mShopBagLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout' and method 'onViewClicked'");
    target.mOrderLayout = (LinearLayout) finder.castView(view, R.id.order_layout, "field 'mOrderLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.quan_layout, "field 'mQuanLayout' and method 'onViewClicked'");
    target.mQuanLayout = (LinearLayout) finder.castView(view, R.id.quan_layout, "field 'mQuanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGridView = (GridViewOnScrollView) finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mNoMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_more, "field 'mNoMore'"), R.id.no_more, "field 'mNoMore'");
    target.mBottomView = (View) finder.findRequiredView(source, R.id.ll_shop_bottom, "field 'mBottomView'");
    target.mRedPointView = (View) finder.findRequiredView(source, R.id.img_red_point, "field 'mRedPointView'");
    target.mPrintTitleLayout = (View) finder.findRequiredView(source, R.id.title_layout, "field 'mPrintTitleLayout'");
    target.mMainShopTitleLayout = (View) finder.findRequiredView(source, R.id.title_main_shop_layout, "field 'mMainShopTitleLayout'");
    target.mRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    // These last two ids are only click sources: no field keeps them, so unbind has nothing to
    // clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_main_shop_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_main_shop_print, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; a later bind on a fresh view tree fills them again.
    target.mRightText = null;
    target.mBackView = null;
    target.mShopBannerView = null;
    target.mJingtXuanLayout = null;
    target.mShopContentView = null;
    target.mShopBagLayout = null;
    target.mOrderLayout = null;
    target.mQuanLayout = null;
    target.mGridView = null;
    target.mEmptyLayout = null;
    target.mNoMore = null;
    target.mBottomView = null;
    target.mRedPointView = null;
    target.mPrintTitleLayout = null;
    target.mMainShopTitleLayout = null;
    target.mRefreshLayout = null;
  }
}

/*
 * Connects the order screen's layout to the fields of CommitOrderActivity and sends clicks on nine
 * of its views to that activity's single onViewClicked handler. bind finds each view by id in the
 * source, casts it to the field's declared type and stores it on the target. Clickable views also
 * get a listener right after their lookup. unbind later clears the stored fields. bind can only
 * work once the layout is set, since every lookup is required; the activity calls it right after
 * setContentView.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The type parameter lets the same binder fill any subclass of CommitOrderActivity, because each
 * field is reached through the target.
 */
public class CommitOrderActivity$$ViewBinder<T extends CommitOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides whether source is an activity or a view. Each quoted description goes into
   * the exception message if that lookup or cast fails, so it names the field or method that could
   * not be bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each listener must be attached right after
    // its own lookup and before view is overwritten by the next one.
    View view;
    // findRequiredView throws instead of returning null, so the layout must contain every id
    // listed here or binding stops at the first one missing.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    // castView casts to the field's declared type, here a TextView, and throws with the
    // description if the layout declares a different widget class under this id.
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // A DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still waiting to be released on the main thread. Two very fast taps therefore reach the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on unchanged, so onViewClicked tells the buttons
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_empty_address, "field 'mRlEmptyAddress'");
    target.mRlEmptyAddress = finder.castView(view, R.id.rl_empty_address, "field 'mRlEmptyAddress'");
    view = finder.findRequiredView(source, R.id.rl_full_address, "field 'mFullAddress'");
    target.mFullAddress = finder.castView(view, R.id.rl_full_address, "field 'mFullAddress'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvAddressName'");
    target.mTvAddressName = finder.castView(view, R.id.tv_name, "field 'mTvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvAddressPhone'");
    target.mTvAddressPhone = finder.castView(view, R.id.tv_phone, "field 'mTvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.tv_address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    target.mGoodsNameTV = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    target.mGoodsSpecTV = finder.castView(view, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    view = finder.findRequiredView(source, R.id.tv_print_page, "field 'mPrintPageTV'");
    target.mPrintPageTV = finder.castView(view, R.id.tv_print_page, "field 'mPrintPageTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    target.mGoodsPriceTV = finder.castView(view, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    target.mGoodsNumTV = finder.castView(view, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    // This remove button and the add button further down are the single-item quantity controls;
    // rows in the cart list handle their own buttons through the adapter, not through these
    // listeners.
    view = finder.findRequiredView(source, R.id.iv_remove, "field 'mIvRemove' and method 'onViewClicked'");
    target.mIvRemove = finder.castView(view, R.id.iv_remove, "field 'mIvRemove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_count, "field 'mBuyCount'");
    target.mBuyCount = finder.castView(view, R.id.tv_buy_count, "field 'mBuyCount'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mRemarkET'");
    target.mRemarkET = finder.castView(view, R.id.et_remark, "field 'mRemarkET'");
    view = finder.findRequiredView(source, R.id.tv_remark_count, "field 'mRemarkCountTV'");
    target.mRemarkCountTV = finder.castView(view, R.id.tv_remark_count, "field 'mRemarkCountTV'");
    view = finder.findRequiredView(source, R.id.tv_coupon_money, "field 'mTvCouponMoney'");
    target.mTvCouponMoney = finder.castView(view, R.id.tv_coupon_money, "field 'mTvCouponMoney'");
    view = finder.findRequiredView(source, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    target.mGoodsMoneyTV = finder.castView(view, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    view = finder.findRequiredView(source, R.id.express_layout, "field 'mExpressLayout'");
    target.mExpressLayout = finder.castView(view, R.id.express_layout, "field 'mExpressLayout'");
    view = finder.findRequiredView(source, R.id.tv_express_delivery, "field 'mTvExPressDelivery'");
    target.mTvExPressDelivery = finder.castView(view, R.id.tv_express_delivery, "field 'mTvExPressDelivery'");
    view = finder.findRequiredView(source, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    target.mExpressDeliveryMoneyTV = finder.castView(view, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    view = finder.findRequiredView(source, R.id.iv_fast_delivery_tip, "field 'mIvFastDeliveryTip' and method 'onViewClicked'");
    target.mIvFastDeliveryTip = finder.castView(view, R.id.iv_fast_delivery_tip, "field 'mIvFastDeliveryTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This layout is both stored and clickable; tapping the whole fast-delivery row toggles the
    // delivery choice in the activity.
    view = finder.findRequiredView(source, R.id.fast_delivery_layout, "field 'mDeliveryLayout' and method 'onViewClicked'");
    // The field is declared as a plain View, so no cast is needed; the discount and tips rows
    // below are stored the same way.
    target.mDeliveryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fast_delivery_price, "field 'mTvFastDeliveryPrice'");
    target.mTvFastDeliveryPrice = finder.castView(view, R.id.tv_fast_delivery_price, "field 'mTvFastDeliveryPrice'");
    view = finder.findRequiredView(source, R.id.iv_fast_delivery_choose, "field 'mIvFastDeliveryChoose'");
    target.mIvFastDeliveryChoose = finder.castView(view, R.id.iv_fast_delivery_choose, "field 'mIvFastDeliveryChoose'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    target.mGoodsCountTV = finder.castView(view, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    target.mGoodsMoneyCountTV = finder.castView(view, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    view = finder.findRequiredView(source, R.id.tv_bottom_money_count, "field 'mBottomMoneyCountTV'");
    target.mBottomMoneyCountTV = finder.castView(view, R.id.tv_bottom_money_count, "field 'mBottomMoneyCountTV'");
    view = finder.findRequiredView(source, R.id.rl_print_coupon, "field 'mPrintCouponLayoutRL' and method 'onViewClicked'");
    target.mPrintCouponLayoutRL = finder.castView(view, R.id.rl_print_coupon, "field 'mPrintCouponLayoutRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_root_layout, "field 'mRootLayoutRL'");
    target.mRootLayoutRL = finder.castView(view, R.id.rl_root_layout, "field 'mRootLayoutRL'");
    // The commit button goes through the same debounced listener, which reduces duplicate order
    // requests from a double tap.
    view = finder.findRequiredView(source, R.id.tv_commit_order, "field 'mTvCommitOrder' and method 'onViewClicked'");
    target.mTvCommitOrder = finder.castView(view, R.id.tv_commit_order, "field 'mTvCommitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'mAddressLayout' and method 'onViewClicked'");
    target.mAddressLayout = finder.castView(view, R.id.ll_address, "field 'mAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.goods_layout, "field 'mGoodsLayout'");
    target.mGoodsLayout = finder.castView(view, R.id.goods_layout, "field 'mGoodsLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_order_discount, "field 'mOrderDiscountView'");
    target.mOrderDiscountView = view;
    view = finder.findRequiredView(source, R.id.tv_order_discount, "field 'mOrderDiscountTv'");
    target.mOrderDiscountTv = finder.castView(view, R.id.tv_order_discount, "field 'mOrderDiscountTv'");
    view = finder.findRequiredView(source, R.id.rl_order_tips, "field 'mOrderTipsView'");
    target.mOrderTipsView = view;
    view = finder.findRequiredView(source, R.id.tv_order_tips, "field 'mOrderTipsTv'");
    target.mOrderTipsTv = finder.castView(view, R.id.tv_order_tips, "field 'mOrderTipsTv'");
    // The back button has no field of its own; it is looked up only so its click can be routed to
    // the handler.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the stored fields are set to null here so the activity drops its view references.
   * Listeners set in bind stay on the views, and the back button has no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightIV = null;
    target.mRlEmptyAddress = null;
    target.mFullAddress = null;
    target.mTvAddressName = null;
    target.mTvAddressPhone = null;
    target.mAddressTV = null;
    target.mCoverIV = null;
    target.mGoodsNameTV = null;
    target.mGoodsSpecTV = null;
    target.mPrintPageTV = null;
    target.mGoodsPriceTV = null;
    target.mGoodsNumTV = null;
    target.mIvRemove = null;
    target.mBuyCount = null;
    target.mRemarkET = null;
    target.mRemarkCountTV = null;
    target.mTvCouponMoney = null;
    target.mGoodsMoneyTV = null;
    target.mExpressLayout = null;
    target.mTvExPressDelivery = null;
    target.mExpressDeliveryMoneyTV = null;
    target.mIvFastDeliveryTip = null;
    target.mDeliveryLayout = null;
    target.mTvFastDeliveryPrice = null;
    target.mIvFastDeliveryChoose = null;
    target.mGoodsCountTV = null;
    target.mGoodsMoneyCountTV = null;
    target.mBottomMoneyCountTV = null;
    target.mPrintCouponLayoutRL = null;
    target.mRootLayoutRL = null;
    target.mTvCommitOrder = null;
    target.mIvAdd = null;
    target.mAddressLayout = null;
    target.mScrollView = null;
    target.mGoodsLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mOrderDiscountView = null;
    target.mOrderDiscountTv = null;
    target.mOrderTipsView = null;
    target.mOrderTipsTv = null;
  }
}

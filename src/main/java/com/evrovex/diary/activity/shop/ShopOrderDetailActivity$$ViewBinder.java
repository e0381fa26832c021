/*
 * Looks up each view that the order-detail screen uses in the source by resource id, casts it to
 * the type of the matching field, and stores it on the target activity. Six of these views also
 * get a click listener, and every one of those listeners calls the same target.onViewClicked. bind
 * has to run after the layout has been set on the source, because findRequiredView fails on any id
 * it cannot find. unbind later drops the stored view references.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * The bound T extends ShopOrderDetailActivity, so the same binder also fills the fields of any
 * subclass, because it writes to fields declared on that class.
 */
public class ShopOrderDetailActivity$$ViewBinder<T extends com.evrovex.diary.activity.shop.ShopOrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reused for every lookup. Each lookup is followed right away by its
     * cast or listener, so a later lookup can't overwrite a view that is still needed.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is used only to name the field in the error raised when the id is absent
        // from the layout. It has no effect on a successful lookup.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
        // castView turns the found View into the field's declared type. A layout element of the
        // wrong class therefore fails here, at bind time, rather than at a later use of the field.
        target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
        view = finder.findRequiredView(source, R.id.tv_consignee, "field 'mTvConsignee'");
        target.mTvConsignee = finder.castView(view, R.id.tv_consignee, "field 'mTvConsignee'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = finder.findRequiredView(source, R.id.tv_consignee_address, "field 'mConsigneeAddressTV'");
        target.mConsigneeAddressTV = finder.castView(view, R.id.tv_consignee_address, "field 'mConsigneeAddressTV'");
        view = finder.findRequiredView(source, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
        target.mGoodsMoneyTV = finder.castView(view, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
        view = finder.findRequiredView(source, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
        target.mExpressDeliveryMoneyTV = finder.castView(view, R.id.tv_express_delivery_money,
                "field 'mExpressDeliveryMoneyTV'");
        view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mGoodsCountTV'");
        target.mGoodsCountTV = finder.castView(view, R.id.tv_goods_count, "field 'mGoodsCountTV'");
        view = finder.findRequiredView(source, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
        target.mGoodsMoneyCountTV = finder.castView(view, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
        view = finder.findRequiredView(source, R.id.order_remark_layout, "field 'mOrderRemarkLayout'");
        target.mOrderRemarkLayout = finder.castView(view, R.id.order_remark_layout, "field 'mOrderRemarkLayout'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
        target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
        view = finder.findRequiredView(source, R.id.tv_logistics_number, "field 'mLogisticsNumberTV'");
        target.mLogisticsNumberTV = finder.castView(view, R.id.tv_logistics_number, "field 'mLogisticsNumberTV'");
        view = finder.findRequiredView(source, R.id.rl_logistics_number, "field 'mLogisticsNumberRL'");
        target.mLogisticsNumberRL = finder.castView(view, R.id.rl_logistics_number, "field 'mLogisticsNumberRL'");
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mOrderNumberTV'");
        target.mOrderNumberTV = finder.castView(view, R.id.tv_order_number, "field 'mOrderNumberTV'");
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mCreateTimeTV'");
        target.mCreateTimeTV = finder.castView(view, R.id.tv_create_time, "field 'mCreateTimeTV'");
        view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'mPayTimeTV'");
        target.mPayTimeTV = finder.castView(view, R.id.tv_pay_time, "field 'mPayTimeTV'");
        // The description names both the field and onViewClicked because this view is stored and
        // also wired to a click. A missing id is reported for both uses.
        view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'mCancelOrderTV' and method " +
                "'onViewClicked'");
        target.mCancelOrderTV = finder.castView(view, R.id.tv_cancel_order, "field 'mCancelOrderTV'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled. A quick double tap therefore reaches onViewClicked only once, rather than
        // opening a dialog or screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view sends its click to this one handler, which tells the views
                // apart by p0.getId().
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'mPayTV' and method 'onViewClicked'");
        target.mPayTV = finder.castView(view, R.id.tv_pay, "field 'mPayTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.tv_order_hint_info, "field 'mOrderHintInfo'");
        target.mOrderHintInfo = finder.castView(view, R.id.tv_order_hint_info, "field 'mOrderHintInfo'");
        view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mCouponLayoutRL'");
        target.mCouponLayoutRL = finder.castView(view, R.id.rl_coupon, "field 'mCouponLayoutRL'");
        view = finder.findRequiredView(source, R.id.tv_coupon_money, "field 'mCouponMoneyTV'");
        target.mCouponMoneyTV = finder.castView(view, R.id.tv_coupon_money, "field 'mCouponMoneyTV'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
        target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.fl_order_discount, "field 'mOrderDiscountView'");
        // The field is declared as a plain View, so the lookup result is assigned without a cast.
        target.mOrderDiscountView = view;
        view = finder.findRequiredView(source, R.id.tv_order_discount, "field 'mOrderDicountTv'");
        target.mOrderDicountTv = finder.castView(view, R.id.tv_order_discount, "field 'mOrderDicountTv'");
        // The back view has no field. It is looked up only to attach the click listener, so it has
        // no line in unbind.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_copy_logistics_number, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_copy_order_number, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are set to null here. The click listeners that bind attached stay
     * on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTV = null;
        target.mTvConsignee = null;
        target.mTvPhone = null;
        target.mConsigneeAddressTV = null;
        target.mGoodsMoneyTV = null;
        target.mExpressDeliveryMoneyTV = null;
        target.mGoodsCountTV = null;
        target.mGoodsMoneyCountTV = null;
        target.mOrderRemarkLayout = null;
        target.mTvRemark = null;
        target.mLogisticsNumberTV = null;
        target.mLogisticsNumberRL = null;
        target.mOrderNumberTV = null;
        target.mCreateTimeTV = null;
        target.mPayTimeTV = null;
        target.mCancelOrderTV = null;
        target.mPayTV = null;
        target.mEmptyLayout = null;
        target.mOrderHintInfo = null;
        target.mCouponLayoutRL = null;
        target.mCouponMoneyTV = null;
        target.mRightText = null;
        target.mRecyclerView = null;
        target.mOrderDiscountView = null;
        target.mOrderDicountTv = null;
    }
}

/*
 * Holds one priced order draft: the goods list, totals, postage and fast-delivery cost, coupon
 * count, flags, tips and a message. The goods list can be swapped with setGoodsList, and each
 * Goods can have its quantity and showOperator flag changed, while every price stays as the reply
 * gave it.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The price of an order being made, as the server works it out; amounts are in fen. expr tells
 * whether postage is charged, fastShow whether fast delivery is offered, fast whether it is chosen.
 */
public class OrderPriceCalculateEntity extends BaseEntity {
    private List<Goods> goodsList;
    private int totalPrice;
    private int discountPrice;
    private int payPrice;
    private int exprice;
    /**
     * Fast delivery cost is its own int in fen, apart from exprice; for example 1200 is 12.00.
     */
    private int fastCost;
    private int couponNum;
    private boolean expr;
    private boolean fast;
    private boolean fastShow;
    private String tips;
    private String msg;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Replaces the list reference only; totalPrice, payPrice and the others are not recomputed.
     */
    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getExprice() {
        return exprice;
    }

    public int getFastCost() {
        return fastCost;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public boolean isExpr() {
        return expr;
    }

    public boolean isFast() {
        return fast;
    }

    public boolean isFastShow() {
        return fastShow;
    }

    public String getTips() {
        return tips;
    }

    public String getMsg() {
        return msg;
    }

    public static class Goods implements Serializable {
        private String reviewId;
        private String goodsType;
        private String name;
        private String pageName;
        private String coverImg;
        private int goodsPrice;
        private int goodsNum;
        private int printNum;
        /**
         * Defaults to false when absent and is one of the two Goods values a caller can set.
         */
        private boolean showOperator;

        public String getReviewId() {
            return reviewId;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getName() {
            return name;
        }

        public String getPageName() {
            return pageName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        /**
         * Changes the quantity alone; goodsPrice and the outer totals stay as sent, so code
         * reading payPrice after this still sees the old amount.
         */
        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getPrintNum() {
            return printNum;
        }

        public boolean isShowOperator() {
            return showOperator;
        }

        public void setShowOperator(boolean showOperator) {
            this.showOperator = showOperator;
        }
    }
}

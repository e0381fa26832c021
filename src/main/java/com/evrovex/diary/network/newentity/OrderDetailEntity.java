/*
 * Holds one order in full: status, recipient, phone, area, address, remark, exprCode, times,
 * counts, five price figures, postage and refund flags, and its goods. Every field is read-only
 * except status, which setStatus replaces in place; its Goods type is separate from
 * MyOrderEntity's and has fewer fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An order with its address, prices (in fen), times and goods.
 */
public class OrderDetailEntity extends BaseEntity {
    private String orderId;
    private String status;
    private String recipient;
    private String phone;
    private String area;
    private String address;
    private String remark;
    private String exprCode;
    /**
     * Times are kept as Strings in whatever form the reply sent; nothing here parses them.
     */
    private String addTime;
    private String payTime;
    private int goodsNum;
    /**
     * All five are ints in fen, such as totalPrice 5000 for 50.00 and couponPrice 500 for 5.00;
     * nothing here computes payPrice from the others.
     */
    private int totalPrice;
    private int discountPrice;
    private int couponPrice;
    private int exprice;
    private int payPrice;
    private boolean isexpr;
    private boolean refund;
    private List<Goods> goodsList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Overwrites only status; prices, refund and the goods list stay as they were.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getExprCode() {
        return exprCode;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public int getExprice() {
        return exprice;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public boolean isIsexpr() {
        return isexpr;
    }

    public boolean isRefund() {
        return refund;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public static class Goods implements Serializable {
        private String goodsId;
        private String goodsType;
        private String name;
        private String pageName;
        private String coverImg;
        /**
         * Counts and price per item as ints, the price in fen; each defaults to 0 when absent.
         */
        private int printNum;
        private int goodsPrice;
        private int goodsNum;

        public String getGoodsId() {
            return goodsId;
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

        public int getPrintNum() {
            return printNum;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }
    }
}

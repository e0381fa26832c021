/*
 * Lists the user's orders: each Order has an id, status, paid and postage amounts, flags, tips and
 * a list of Goods, and each Goods gives its type, names, spec, cover, review id, quantity, price
 * and print count. All fields are read-only through getters, and this Goods is a separate type
 * from the Goods classes in OrderDetailEntity and OrderPriceCalculateEntity, so values cannot be
 * passed between them without copying.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's orders; prices are in fen.
 */
public class MyOrderEntity extends BaseEntity {
    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }

    public static class Order implements Serializable {
        private String orderId;
        private String status;
        /**
         * Ints in fen; for example payPrice 3290 is 32.90 and exprice 800 is 8.00. Nothing here
         * checks how they relate to the goods prices.
         */
        private int payPrice;
        private int exprice;
        /**
         * Read through isIsexpr and isValidFlag; both default to false when absent.
         */
        private boolean isexpr;
        private boolean validFlag;
        private String tips;
        private List<Goods> goodsList;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public int getPayPrice() {
            return payPrice;
        }

        public int getExprice() {
            return exprice;
        }

        public boolean isIsexpr() {
            return isexpr;
        }

        public boolean isValidFlag() {
            return validFlag;
        }

        public String getTips() {
            return tips;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public static class Goods implements Serializable {
            private String goodsId;
            private String goodsType;
            private String name;
            private String pageName;
            private String specs;
            private String coverId;
            private String coverImg;
            private String reviewId;
            private int goodsNum;
            /**
             * Per-item price in fen as an int; goodsNum and printNum are separate counts, and no
             * total is derived here.
             */
            private int goodsPrice;
            private int printNum;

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

            public String getSpecs() {
                return specs;
            }

            public String getCoverId() {
                return coverId;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getReviewId() {
                return reviewId;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public int getGoodsPrice() {
                return goodsPrice;
            }

            public int getPrintNum() {
                return printNum;
            }
        }
    }
}

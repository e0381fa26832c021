/*
 * Holds a reply with a total and a list of order entries.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ShopOrderEntity {

    public String reCode;
    public int total;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {

        public String orderid;
        public String goodid;
        public String img;
        public String name;
        public int printnum;
        public int goodnum;
        public double price;

        /**
         * Parameter order puts name before img, the reverse of field order, and both are String,
         * so the compiler won't catch them passed in field order; price is a double here.
         */
        public DataBean(String orderid, String goodid, String name, String img, int printnum, int goodnum, double price) {
            this.orderid = orderid;
            this.goodid = goodid;
            this.name = name;
            this.img = img;
            this.printnum = printnum;
            this.goodnum = goodnum;
            this.price = price;
        }
    }
}

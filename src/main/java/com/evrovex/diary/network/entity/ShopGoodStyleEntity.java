/*
 * Holds a Serializable list of good styles, each with its own list of prices by page count.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class ShopGoodStyleEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int price;
        public String pricetype;
        public String img;
        public String bindtype;
        public String packtype;
        public String desc;
        public String name;
        public String goodid;
        public List<PricelistBean> pricelist;

        /**
         * This PricelistBean is a separate type from ShopGoodDetailEntity.DataBean.PricelistBean
         * despite identical fields, so entries can't be assigned between the two lists.
         */
        public static class PricelistBean implements Serializable {
            public int pagenum;
            public int price;
        }
    }
}

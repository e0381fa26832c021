/*
 * Holds a reply describing one good, with a base int price, type strings and a list of prices by
 * page count.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ShopGoodDetailEntity {

    public String reCode;
    public DataBean data;
    public String reMsg;

    public static class DataBean {

        public int price;
        public String pricetype;
        public String img;
        public String bindtype;
        public String packtype;
        public String goodid;
        public String desc;
        public String name;
        public String otherimg;
        public List<PricelistBean> pricelist;

        /**
         * Each entry pairs an int pagenum with an int price; nothing here sorts the list or
         * removes duplicates.
         */
        public static class PricelistBean {

            public int pagenum;
            public int price;
        }
    }
}

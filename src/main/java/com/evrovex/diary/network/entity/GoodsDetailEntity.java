/*
 * Holds one item's details: minimum and maximum counts, a price type string and a list of price
 * tiers, each with a price, a minimum, a page count and a page code. The entity and all its nested
 * types are Serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/*
* 商品详情
*
* */

public class GoodsDetailEntity implements Serializable{

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String goodid;
        public String printFlag;
        public String pricetype;
        public int maxnum;
        public int minnum;
        public List<PriceListBean> pricelist;

        public static class PriceListBean implements Serializable{

            public int price;
            public int minnum;
            public int pagenum;
            public String pagecode;
        }
    }
}

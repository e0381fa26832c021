/*
 * Serializable response wrapper for adding goods. data carries cart, goods and page ids, price
 * fields and flags, and unfree, a list of per-city exprice entries.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class AddShopBagEntity implements Serializable {

    /**
     * data : {"carid":"402","goodid":"5be18642008d62439847d7eb","pricetype":"2",
     * "expire":0,"pageid":"5be18041008d62439847d7d8","unfree":[{"exprice":1999,"city":"北京"}],"coupon":0,
     * "packflag":"0","goodprice":37500,"minprice":0}
     * reCode : 0
     * reMsg : 成功
     * total : 1
     */


    public DataBean data;
    public String reCode;
    public String reMsg;
    public int total;

    /**
     * DataBean and UnfreeBean are inner classes, not static ones, so each instance holds a
     * reference to its enclosing object. Java serialization of a DataBean therefore also writes
     * the enclosing AddShopBagEntity.
     */
    public class DataBean implements Serializable {
        /**
         * carid : 402
         * goodid : 5be18642008d62439847d7eb
         * pricetype : 2
         * expire : 0
         * pageid : 5be18041008d62439847d7d8
         * unfree : [{"exprice":1999,"city":"北京"}]
         * coupon : 0
         * packflag : 0
         * goodprice : 37500
         * minprice : 0
         */

        public String name;
        public String carid;
        public String goodid;
        public String pricetype;
        public int expire;
        public String pageid;
        public int coupon;
        public String packflag;
        /**
         * goodprice, like exprice and minprice, is an int, as the sample's 37500 and 1999 are. A
         * fractional value would fail to parse into these fields.
         */
        public int goodprice;
        public String pagename;
        public int minprice;
        public List<UnfreeBean> unfree;

        public  class UnfreeBean implements Serializable{
            /**
             * exprice : 1999
             * city : 北京
             */

            public int exprice;
            public String city;

        }
    }
}

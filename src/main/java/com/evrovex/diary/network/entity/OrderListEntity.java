/*
 * Holds a result code, message, total and a list of serializable DataBean orders; each order
 * reuses ShopBgItemDetailBean.DiaryBean from the newentity package for its diarylist.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String coverid;
        public String coverimg;
        public int goodprice;
        public int printnum;
        public int goodnum;
        public int payprice;
        public int exprice;
        public boolean isexpr;
        public String orderid;
        public String goodid;
        public String status;
        public String name;
        public String pagename;
        /**
         * Because DataBean is Serializable, serializing it also walks diarylist, so that element
         * type must be serializable too or writing the object fails with NotSerializableException.
         */
        public List<ShopBgItemDetailBean.DiaryBean> diarylist;
        public String userid;
        public String pageid;
    }
}

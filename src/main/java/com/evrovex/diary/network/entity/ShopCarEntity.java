/*
 * Holds a Serializable reply listing cart entries with int prices, item and cover ids, a diary
 * list and unfree entries.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;

import java.io.Serializable;
import java.util.List;

public class ShopCarEntity implements Serializable {

    public String reCode;
    public String reMsg;

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int price;
        public String goodid;
        public String packflag;
        public String carid;
        public String name;

        public int coupon;
        public String subname;
        public int printnum;
        public int goodnum;

        public String pageid;
        public String pagename;
        public String coverimg;
        public String coverid;
        public String covername;
        public int expire;
        /**
         * Serializing an entry also serializes this list, which succeeds only if the list and its
         * DiaryBean elements are serializable.
         */
        public List<ShopBgItemDetailBean.DiaryBean> diarylist;
        public String userid;

        /**
         * isSelected and isDeleteSelected are separate fields that both start false, so changing
         * one leaves the other as it was.
         */
        public boolean isSelected;

        public int minprice;

        public List<AddShopBagEntity.DataBean.UnfreeBean> unfree;

        public boolean isDeleteSelected;

        public boolean isexpr;
    }
}

/*
 * Holds a reply with a printFlag string and a list of ShopBgItemDetailBean.DiaryBean entries.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;

import java.util.List;

public class ShopCarDiaryListEntity {
    public String reMsg;
    public String reCode;
    public String printFlag;

    public List<ShopBgItemDetailBean.DiaryBean> data;
}

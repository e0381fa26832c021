/*
 * Response wrapper that adds a list of CoinConsumeDetailBean items, detailList, to the base
 * response fields, with a getter and setter for the whole list.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.CoinConsumeDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class CoinDetailEntity extends BaseEntity {

    private List<CoinConsumeDetailBean> detailList;

    public List<CoinConsumeDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CoinConsumeDetailBean> detailList) {
        this.detailList = detailList;
    }
}

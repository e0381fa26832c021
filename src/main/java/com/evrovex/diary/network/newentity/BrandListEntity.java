/*
 * Response wrapper that adds a list of BrandDetailBean items, resList, to the base response
 * fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class BrandListEntity extends BaseEntity {

    private List<BrandDetailBean> resList;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this entity.
     */
    public List<BrandDetailBean> getResList() {
        return resList;
    }

    public void setResList(List<BrandDetailBean> resList) {
        this.resList = resList;
    }
}

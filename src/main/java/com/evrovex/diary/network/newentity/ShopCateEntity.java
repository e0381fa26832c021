/*
 * Keeps a single list of ShopCateBean on top of BaseEntity. The getter returns and the setter
 * stores the same reference, with no copy or null check.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.ShopCateBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

/**
 * 商品分类
 */
public class ShopCateEntity extends BaseEntity {
    private List<ShopCateBean> cateList;

    public List<ShopCateBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<ShopCateBean> cateList) {
        this.cateList = cateList;
    }
}

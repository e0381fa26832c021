/*
 * Holds a market tab. cate is fixed at construction, while setCateName can rename the tab later
 * without changing cate.
 */
package com.evrovex.diary.bean;

/**
 * A category tab of the market.
 */
public class ShopCateBean {
    private String cate;
    private String cateName;

    public ShopCateBean(String cate, String cateName) {
        this.cate = cate;
        this.cateName = cateName;
    }

    public String getCate() {
        return cate;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}

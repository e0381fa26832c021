/*
 * Read-only goods data: every field has a getter and none has a setter, so the values are filled
 * from outside this class. Prices, sales and the brief color are all Strings, so a caller that
 * needs a number or a color must parse them and handle null or malformed text.
 */
package com.evrovex.diary.network.newentity;

import java.io.Serializable;

/**
 * A goods item of the shop, with its prices as display text.
 */
public class ShopGoodsDetailBean implements Serializable {
    private String goodsCode;
    private String name;
    private String img;
    private String brief;
    private String briefColor;
    private String price;
    private String originalPrice;
    private String sales;
    private String link;

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBrief() {
        return brief;
    }

    public String getBriefColor() {
        return briefColor;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSales() {
        return sales;
    }

    public String getLink() {
        return link;
    }
}

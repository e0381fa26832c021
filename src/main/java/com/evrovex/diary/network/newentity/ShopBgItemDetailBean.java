/*
 * Holds one cart line. Most fields are private behind getters, and only cartCode, goodsCode, the
 * cover fields, subName and goodsNum have setters; printnum, diarylist and the two selection flags
 * are public and are read or written directly. Both classes are Serializable, so a whole line, its
 * diary list included, can go through Java serialization.
 */
package com.evrovex.diary.network.newentity;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the shopping cart: goods, its specs and page, and for printed diaries the cover and the
 * diaries to print.
 */
public class ShopBgItemDetailBean implements Serializable {
    private String cartCode;
    private String goodsCode;
    private String goodsName;
    private String goodsType;
    private String specs;
    private String pageCode;
    private String coverCode;
    private String coverImg;
    private String coverName;
    private String subName;
    private String link;
    private int goodsNum;
    /**
     * An int with no unit given in this class; unlike goodsNum, it has no setter.
     */
    private int price;
    public int printnum;
    /**
     * Never initialized here, so it is null until a caller assigns a list; check it before
     * iterating.
     */
    public List<DiaryBean> diarylist;
    /**
     * Two independent flags with no logic in this class; setting one leaves the other unchanged.
     */
    public boolean isSelected;
    public boolean isDeleteSelected;

    public String getCartCode() {
        return cartCode;
    }

    public void setCartCode(String cartCode) {
        this.cartCode = cartCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getSpecs() {
        return specs;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getCoverCode() {
        return coverCode;
    }

    public void setCoverCode(String coverCode) {
        this.coverCode = coverCode;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getLink() {
        return link;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getPrice() {
        return price;
    }

    public static class DiaryBean implements Serializable {
        public String diaryid;
        public String diaryimg;
        public int diarywidth;
        public int diaryheight;

        /**
         * The only constructor, so every DiaryBean is built with all four values; width and height
         * carry no unit here.
         */
        public DiaryBean(String diaryid, String diaryimg, int diarywidth, int diaryheight) {
            this.diaryid = diaryid;
            this.diaryimg = diaryimg;
            this.diarywidth = diarywidth;
            this.diaryheight = diaryheight;
        }
    }
}

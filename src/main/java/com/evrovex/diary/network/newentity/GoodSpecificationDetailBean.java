/*
 * Plain holder for one page item: two codes, an image path, a name, a sold-out flag and three
 * integer prices, with a getter and setter for every field.
 */
package com.evrovex.diary.network.newentity;

public class GoodSpecificationDetailBean {
    /**
     * pageCode : 8a00e38c29136918012913e4048d0003.4e
     * pageImg : artist/come_diary/20180516/2a4257d58bc04c31a2591beb1dc83d3d
     * pageName : 说点啥好呢
     * soldOut : false
     * goodsCode : 8a00e38c291320c30129133cbfa80089.d3
     * goodsPrice : 6
     * payPrice : 6
     * vipPrice : 0
     */

    private String pageCode;
    private String pageImg;
    private String pageName;
    /**
     * A primitive boolean, so it reads false until set; isSoldOut and setSoldOut are its
     * accessors.
     */
    private boolean soldOut;
    private String goodsCode;
    /**
     * The three prices are plain ints, and no unit or relation between them is enforced here. In
     * the sample, goodsPrice and payPrice are both 6 and vipPrice is 0, so they can differ
     * independently.
     */
    private int goodsPrice;
    private int payPrice;
    private int vipPrice;

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageImg() {
        return pageImg;
    }

    public void setPageImg(String pageImg) {
        this.pageImg = pageImg;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isSoldOut() {
        return soldOut;
    }
}

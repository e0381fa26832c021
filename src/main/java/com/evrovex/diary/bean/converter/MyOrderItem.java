/*
 * Holds one goods line of an order for display. The nineteen-argument constructor fills it once,
 * and afterwards only the status and the diary list can change. The diary list is not a
 * constructor argument, so it stays null until setDiarylist is called. Because the class is
 * Serializable, Java serialization writes every field, the diary list included.
 */
package com.evrovex.diary.bean.converter;

import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods line of an order, as the order list shows it. Prices are in fen.
 */
public class MyOrderItem implements Serializable {
    /**
     * exprice is an int amount kept apart from payPrice and goodsPrice, and isexpr is a separate
     * flag. The constructor sets each on its own, and nothing in this class ties one to the other.
     */
    private int exprice;
    private boolean isexpr;
    private String orderId;
    private int payPrice;
    private String status;
    private String coverId;
    private String coverImg;
    private String goodsId;
    private int goodsNum;
    private int goodsPrice;
    private String name;
    private String pageName;
    private int printNum;
    private String reviewId;
    private boolean theLastData;
    private String specs;
    private String goodsType;
    private boolean valid;
    private String tips;
    private List<ShopBgItemDetailBean.DiaryBean> diarylist;

    /**
     * Assigns each argument to the field of the same name, in the declared order. Several
     * neighbours share a type, such as goodsNum and goodsPrice or the many Strings, so two swapped
     * arguments still compile. Callers must therefore follow this order exactly.
     */
    public MyOrderItem(int exprice, boolean isexpr, String orderId, int payPrice, String status,
                       String coverId, String coverImg, String goodsId, int goodsNum,
                       int goodsPrice, String name, String pageName, int printNum, String reviewId,
                       boolean theLastData, String specs, String goodsType, boolean valid,
                       String tips) {
        this.exprice = exprice;
        this.isexpr = isexpr;
        this.orderId = orderId;
        this.payPrice = payPrice;
        this.status = status;
        this.coverId = coverId;
        this.coverImg = coverImg;
        this.goodsId = goodsId;
        this.goodsNum = goodsNum;
        this.goodsPrice = goodsPrice;
        this.name = name;
        this.pageName = pageName;
        this.printNum = printNum;
        this.reviewId = reviewId;
        this.theLastData = theLastData;
        this.specs = specs;
        this.goodsType = goodsType;
        this.valid = valid;
        this.tips = tips;
    }

    public int getExprice() {
        return exprice;
    }

    public boolean isIsexpr() {
        return isexpr;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only constructor field with a setter, so it can change in place after the line
     * is built while every other value stays as constructed.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoverId() {
        return coverId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPrintNum() {
        return printNum;
    }

    public String getReviewId() {
        return reviewId;
    }

    public boolean isTheLastData() {
        return theLastData;
    }

    public String getSpecs() {
        return specs;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public boolean isValid() {
        return valid;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Returns the same list reference that was stored, or null if setDiarylist has not been called
     * yet.
     */
    public List<ShopBgItemDetailBean.DiaryBean> getDiarylist() {
        return diarylist;
    }

    /**
     * Stores the list as passed, without copying it, so a caller that later changes the list also
     * changes the diaries this line reports.
     */
    public void setDiarylist(List<ShopBgItemDetailBean.DiaryBean> diarylist) {
        this.diarylist = diarylist;
    }
}

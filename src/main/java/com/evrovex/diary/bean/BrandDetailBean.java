package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * A sticker pack (brand, vip, score or normal pack). Price is in fen; status "0" means not bought;
 * operable 0 means the pack cannot be removed from the user's list.
 */
public class BrandDetailBean implements Serializable {
    private String resCode;
    private String resType;
    private String type;
    private String title;
    private String brief;
    private String icon;
    private String image;
    private String previewImg;
    private String copyright;
    private String isclassic;
    private String sales;
    /**
     * status and sales are Strings, so they must be compared with equals, not as numbers.
     */
    private String status;
    /**
     * price and coin are separate int amounts. Both stay 0 when never set, so a 0 cannot tell
     * "free" from "not filled in".
     */
    private int price;
    private int coin;
    /**
     * operable has only a getter, so code here cannot change it.
     */
    private int operable;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResType() {
        return resType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getIsclassic() {
        return isclassic;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getOperable() {
        return operable;
    }
}

/*
 * Holds one market resource's data as plain fields. Only status has a setter, so status is the one
 * value code here can change after the object is filled. Every other String stays null and every
 * int stays 0 unless something writes the fields directly, such as Java deserialization.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * A market resource (sticker pack, background, template, font, colour, effect) as the handpick and
 * search lists give it. Prices are in fen; status "1" means bought.
 */
public class HandpickDetailBean implements Serializable {
    /**
     * resId and packId are separate ids. A resource can carry both, so a caller must pick the one
     * that matches the request it makes.
     */
    private String resId;
    private String packId;
    private String type;
    private String name;
    private String des;
    private String image;
    private String previewImg;
    /**
     * The body, head and foot images are three separate URLs. Any of them may be null when the
     * resource has no such part.
     */
    private String bodyImg;
    private String headImg;
    private String footImg;
    private String downloadUrl;
    /**
     * filesize is a String, so it must be parsed before any arithmetic is done with it.
     */
    private String filesize;
    private String isnew;
    private String md5;
    private String tips;
    private String copyright;
    private String color;
    private String limitFactor;
    private String discolor;
    private String element;
    private String floatType;
    /**
     * isSpin is an int while speed is a String. An unset isSpin reads as 0.
     */
    private int isSpin;
    private String speed;
    /**
     * The five amounts from price to score are independent ints, and any of them reads 0 when
     * missing.
     */
    private int price;
    private int payPrice;
    private int vipPrice;
    private int coin;
    private int score;
    private String status;

    public String getResId() {
        return resId;
    }

    public String getPackId() {
        return packId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getImage() {
        return image;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getFootImg() {
        return footImg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getMd5() {
        return md5;
    }

    public String getTips() {
        return tips;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getColor() {
        return color;
    }

    public String getLimitFactor() {
        return limitFactor;
    }

    public String getDiscolor() {
        return discolor;
    }

    public String getElement() {
        return element;
    }

    public String getFloatType() {
        return floatType;
    }

    public int getIsSpin() {
        return isSpin;
    }

    public String getSpeed() {
        return speed;
    }

    public int getPrice() {
        return price;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public int getCoin() {
        return coin;
    }

    public int getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so a screen can update status in place without refetching the whole
     * resource.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Describes one VIP resource by code, text, images, download address, colour and limit. Title,
 * brief, img, previewImg, color and limitFactor have setters, so a caller can change them in
 * place; resCode, the body, head and foot images and download are read-only.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * A VIP resource: a sticker pack, background or colour set.
 */
public class VipResDetailEntity implements Serializable {
    private String resCode;
    private String title;
    private String brief;
    private String img;
    private String previewImg;
    private String bodyImg;
    private String headImg;
    private String footImg;
    private String download;
    /**
     * Held as text; no format is checked when it is read or set.
     */
    private String color;
    private String limitFactor;

    public String getResCode() {
        return resCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Assigns directly with no null check, so passing null replaces the received title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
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

    public String getDownload() {
        return download;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLimitFactor() {
        return limitFactor;
    }

    public void setLimitFactor(String limitFactor) {
        this.limitFactor = limitFactor;
    }
}

/*
 * Carries one sticker resource's data in public fields, so callers can read or write them
 * directly; getters and setters exist only for isnew, resid, resimg, resname and tips.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape. Adding or removing a
 * field changes that ID, and instances written before can then no longer be read.
 */
public class StickerDataBean implements Serializable {
    public String isnew;
    public String resid;
    public String resimg;
    public String resname;
    public String resType;
    public int coin;
    public String bgColor;

    public String discolor;
    public int score;
    public String tips;
    public String status;
    public boolean buy;
    public int price;
    public boolean keep;
    public boolean isDownload;

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getResimg() {
        return resimg;
    }

    public void setResimg(String resimg) {
        this.resimg = resimg;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }


    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}

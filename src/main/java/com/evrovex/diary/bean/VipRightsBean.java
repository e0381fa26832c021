package com.evrovex.diary.bean;

/**
 * A VIP right shown on the rights page, with its picture resource.
 */
public class VipRightsBean {
    private String title;
    private String des;
    private int img;

    public VipRightsBean(String title, String des, int img) {
        this.title = title;
        this.des = des;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public int getImg() {
        return img;
    }
}

package com.evrovex.diary.bean;

/**
 * A picture filter choice: name, preview image resource and GPUImageUtils filter code (-1: none).
 */
public class PicFilterBean {
    private String name;
    private int img;
    private int filter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}

/*
 * A serializable image record with its url, an optional bitmap string and a selection flag; the
 * two-argument constructor leaves bitmap null.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String bitmap;
    public String url;
    // 是否为当前选中
    public Boolean isChecked;

    public ImageItem(String url, Boolean isChecked) {
        this.url = url;
        this.isChecked = isChecked;
    }

    public ImageItem(String url, String bitmap, Boolean isChecked) {
        this.url = url;
        this.bitmap = bitmap;
        this.isChecked = isChecked;
    }
}

/*
 * A serializable record describing one diary background, built from values passed in one by one.
 * Nearly all fields are strings, even values that look numeric, such as price, size or sort. The
 * fields are public and are read and written directly.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class DiaryBgItem implements Serializable {
    public String backgroundColor;
    public String bodyImageSign;
    public String category;
    public String download;
    public String footImageSign;
    public String footRate;
    public String headImageSign;
    public String headRate;
    public String id;
    public String imageSign2;
    public String intro;
    public String name;
    public String onlyId;
    public String price;
    public String size;
    public String sort;
    public String type;
    public String unlockType;
    public String author;
    public Boolean isDownload;

    public String isNew;

    public Boolean isChecked;

    /**
     * The parameter order differs from the order the fields are declared in. For example,
     * `imageSign` comes after `id` and `isNew` after `intro`, so callers must follow this
     * constructor's signature.
     */
    public DiaryBgItem(String author, String backgroundColor, String bodyImageSign, String category, String download, String footImageSign, String footRate, String headImageSign, String headRate, String id, String imageSign, String imageSign2, String intro, String isNew, String name, String onlyId, String price, String size, String sort, String type, String unlockType, Boolean isDownload, Boolean isChecked) {
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.id = id;
        this.imageSign =imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.isNew = isNew;
        this.name = name;
        this.onlyId = onlyId;
        this.price = price;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.unlockType = unlockType;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
    }

    /**
     * Declared after the constructor but still set by it; the order of declaration does not affect
     * this.
     */
    public String imageSign;

    /**
     * Not set by the constructor, so every new item starts unselected.
     */
    public boolean isSelect;
}

/*
 * Holds one sticker's data as public mutable fields. The two constructors differ only in whether
 * isDownload and keep are given; the shorter one leaves both false.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class DiaryStickerItem implements Serializable {
    public String id;
    public String type;
    public String originType;
    public String name;
    public String category;
    public String imageSign;
    public String imageSign2;
    public String discolor;
    /**
     * width and height are stored exactly as given, with no check or scaling.
     */
    public float width;
    public float height;
    /**
     * brandPasterTypeId is set by neither constructor, so it stays null until a caller assigns it.
     */
    public String brandPasterTypeId;

    public boolean isDownload;
    public boolean keep;

    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
    }

    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, boolean isDownload, boolean keep) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.isDownload = isDownload;
        this.keep =keep;
    }
}

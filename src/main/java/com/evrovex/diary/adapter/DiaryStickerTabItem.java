/*
 * Holds one sticker tab's data, including the list of its DiaryStickerItem entries, as public
 * mutable fields set all at once by the constructor. Writing a tab also writes that list and every
 * sticker in it, which works because ArrayList and DiaryStickerItem are both Serializable.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryStickerTabItem implements Serializable {
    public String id;
    public String sort;
    public String onlyId;
    public String name;
    public String imageSign;
    public String intro;
    public String unlockType;
    public String price;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String type;
    /**
     * The constructor keeps the caller's list itself, so adding or removing stickers through that
     * list elsewhere changes this tab.
     */
    public ArrayList<DiaryStickerItem> diaryStickerItemArrayList;
    public String category;
    public String discolor;
    /**
     * The boolean flags are primitives, unlike the String fields, so they can never be null.
     */
    public boolean isDownload;
    public boolean isChecked;
    public String tipType;


    /**
     * Takes all nineteen fields in declaration order, so no field is left at its default value.
     */
    public DiaryStickerTabItem(String id, String sort, String onlyId, String name, String imageSign, String intro, String unlockType,
                               String price,String download, String author, String size, String isNew, String type,
                               ArrayList<DiaryStickerItem> diaryStickerItemArrayList, String category, String discolor, boolean isDownload,boolean isChecked,String tipType) {
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.diaryStickerItemArrayList = diaryStickerItemArrayList;
        this.category = category;
        this.discolor = discolor;
        this.isDownload =isDownload;
        this.isChecked = isChecked;
        this.tipType = tipType;
    }
}

/*
 * Holds one lace entry as public mutable fields, all set by one constructor and then read or
 * changed directly by callers. Because the class is Serializable, every field type it holds must
 * stay serializable for the object to be written.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class DiaryLaceItem implements Serializable {
    public String id;
    public String sort;
    public String onlyId;
    public String name;
    public String imageSign;
    public String imageSign2;
    public String intro;
    public String unlockType;
    public String price;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String type;
    /**
     * Boxed, so isDownload and isChecked can be null as well as true or false. Code that unboxes
     * them must rule out null first.
     */
    public Boolean isDownload;
    public Boolean isChecked;
    /**
     * isSelect has no constructor parameter, so it starts false.
     */
    public boolean isSelect;
    public int categoryType;
    public String[] iconSign;


    /**
     * Argument order differs from field order: iconSign comes tenth, right after price, and the
     * array is kept as passed rather than copied.
     */
    public DiaryLaceItem(String id, String sort, String onlyId, String name, String imageSign, String imageSign2, String intro,
                         String unlockType, String price, String[] iconSign, String download, String author, String size, String isNew, String type,
                         Boolean isDownload, Boolean isChecked, int categoryType ) {
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.iconSign = iconSign;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.categoryType = categoryType;
    }
}

/*
 * Holds one entry of the home category row. Type and name are fixed at construction. imgNormal has
 * no constructor argument or setter, so it stays null unless written directly.
 */
package com.evrovex.diary.bean;

/**
 * An entry of the home page's category row.
 */
public class HomeCateBean {
    private String iconType;
    private String iconName;
    private String imgNormal;

    public HomeCateBean(String iconType, String iconName) {
        this.iconType = iconType;
        this.iconName = iconName;
    }

    public String getIconType() {
        return iconType;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImgNormal() {
        return imgNormal;
    }
}

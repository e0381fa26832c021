package com.evrovex.diary.bean;

/**
 * An entry of the home tab bar, with its normal and selected images.
 */
public class TabBean {
    private String iconName;
    private String imgNormal;
    private String imgSelect;

    public String getIconName() {
        return iconName;
    }

    public String getImgNormal() {
        return imgNormal;
    }

    public String getImgSelect() {
        return imgSelect;
    }
}

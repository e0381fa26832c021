/*
 * Holds four Strings with getters only. Each stays null unless something writes the field
 * directly, so callers should expect null, for example from getHtml.
 */
package com.evrovex.diary.bean;

/**
 * An entry of the market page's icon row.
 */
public class MarketIconBean {
    private String iconType;
    private String iconName;
    private String imgNormal;
    private String html;

    public String getIconType() {
        return iconType;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImgNormal() {
        return imgNormal;
    }

    public String getHtml() {
        return html;
    }
}

/*
 * Serializable description of one element placed on a diary page: its kind, text or image source,
 * font settings, scale, rotation, size, position rates, stacking order, alpha and shadow colour.
 * The constructor copies every argument into the public field of the same name and does no
 * checking.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class DiaryViewItem implements Serializable {

    public String type;
    public String text;
    public String image;
    public String imagePath;
    public String fontType;
    public float scale;
    public float rotate;
    public float height;
    public float width;
    public float xRate;
    public float yRate;
    public float fontSize;
    public int fontColor;
    public int z_index;
    public int id;
    public String fanStatus;
    public float alpha;
    public int shadowColor;
    public boolean isBold;
    public boolean isBg;

    /**
     * Argument order matters: many neighbouring parameters share the float type, so swapping two,
     * such as xRate and yRate, still compiles and silently misplaces the element.
     */
    public DiaryViewItem(String type, String text, String image, String imagePath, String fontType,
                         float scale, float rotate, float height, float width, float xRate, float yRate,
                         float fontSize, int fontColor, int z_index, int id, String fanStatus, float alpha,
                         int shadowColor, boolean isBold, boolean isBg) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.imagePath = imagePath;
        this.fontType = fontType;
        this.scale = scale;
        this.rotate = rotate;
        this.height = height;
        this.width = width;
        this.xRate = xRate;
        this.yRate = yRate;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.z_index = z_index;
        this.id = id;
        this.fanStatus = fanStatus;
        this.alpha = alpha;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.isBg = isBg;
    }

}

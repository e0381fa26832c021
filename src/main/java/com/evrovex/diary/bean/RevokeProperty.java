/*
 * Holds a mutable set of one element's placement values (z index, rotation, size, position rates,
 * scale), image, text styling, background and color choices, exposed only through plain getters
 * and setters. TextViewProperty.setProperties reads it as the earlier state of a text edit: it
 * copies the text fields into its old_ slots and passes the geometry and background on to
 * BaseViewProperty. No method here derives or checks a value. Each getter returns the field as
 * last set, and the list getters return the stored list itself, so changes a caller makes to it
 * show through here.
 */
package com.evrovex.diary.bean;

import android.support.annotation.ColorInt;

import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.widget.Point;

import java.util.ArrayList;
import java.util.List;

public class RevokeProperty {
    /**
     * TextViewProperty.setProperties passes this to the base class as the earlier z index, ahead
     * of the caller's own index argument.
     */
    private int z_index;
    private float rotate;
    private float height;
    private float width;
    private String pic;
    private float xRate;       //图片x比例
    /**
     * Read together with xRate and passed next to the view's current image X and Y when a text
     * edit is recorded.
     */
    private float yRate;
    private float scale;
    private String fanStatus;
    /**
     * Read through getImgAlpha, not getAlpha. When a text edit is recorded, this field is not
     * used; fontAlpha is read instead.
     */
    private float alpha;
    /**
     * Null until setPoints is called. Of the three list fields, only locationBeanList starts out
     * non-null.
     */
    private List<Point> points;
    private float lacescale;
    private String text;
    private String fontType;
    private float fontSize;
    private int fontColor;
    /**
     * Copied into TextViewProperty's old_alpha, so undoing a text alpha or color change brings
     * back this value.
     */
    private float fontAlpha;
    private int shadowColor;
    private boolean isBold;
    private String strType;
    private String stickerId;
    /**
     * Handed to BaseViewProperty as the earlier background when a text edit is recorded.
     */
    private DiaryBgItem diaryBgItem;
    @ColorInt
    private int mCustomBgColor = 0;
    @ColorInt
    private int mColor = 0;
    private String discolor;
    private int mInsertIndex= 0;

    /**
     * Starts as an empty list, so callers can iterate or add to it without a null check until
     * setLocationBeanList replaces the reference.
     */
    private List<ListProperty.LocationBean> locationBeanList = new ArrayList<>();
    private CustomBgBean mCustomBean;
    /**
     * Null until setCustomBgList is called.
     */
    private List<CustomBgBean> mCustomBgList;
    private String gravity;
    private float space;
    private float letter;

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getxRate() {
        return xRate;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public float getyRate() {
        return yRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    /**
     * Named differently from setAlpha; this is the only way to read the alpha field.
     */
    public float getImgAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Returns the stored list instance, or null if none was ever set; it is not a copy.
     */
    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public float getLacescale() {
        return lacescale;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public void setCustomBgColor(int color) {
        this.mCustomBgColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this object's contents.
     */
    public List<ListProperty.LocationBean> getLocationBeanList() {
        return locationBeanList;
    }

    /**
     * Keeps the caller's reference without copying it. Passing null makes getLocationBeanList
     * return null from then on.
     */
    public void setLocationBeanList(List<ListProperty.LocationBean> locationBeanList) {
        this.locationBeanList = locationBeanList;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public int getInsertIndex() {
        return mInsertIndex;
    }

    public void setInsertIndex(int mInsertIndex) {
        this.mInsertIndex = mInsertIndex;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        this.mCustomBean = customBean;
    }

    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.mCustomBgList = customBgList;
    }

    /**
     * Gravity, space and letter are copied into TextViewProperty's old_ fields and re-applied when
     * a gravity, spacing or letter-spacing change is undone.
     */
    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public float getLetter() {
        return letter;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }
}

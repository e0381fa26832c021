/*
 * Plain Serializable holder for one item: an id and name, two image signs, an unlock type,
 * download and size strings, a new flag, an array of icon signs, and several style strings. Each
 * field has a getter and setter. It does not extend BaseEntity; LaceListEntity returns a list of
 * these.
 */
package com.evrovex.diary.network.newentity;

import java.io.Serializable;

public class LaceDetailEntity implements Serializable {

    /**
     * id : bluemarsh
     * name : 湖蓝沼泽
     * type : 8-1
     * unlockType : vip,login,unlock
     * bg : transparent
     */

    private String id;
    private String name;
    private String imageSign;
    private String imageSign2;
    /**
     * unlockType is one string. In the sample it lists several kinds separated by commas, so
     * testing for a single kind needs a split or a contains check.
     */
    private String unlockType;
    private String download;
    private String size;
    /**
     * A primitive boolean, so it reads false until set; its accessors are isNew and setNew.
     */
    private boolean isNew;
    /**
     * The getter returns, and the setter stores, the array itself, so changes through either
     * reference are shared.
     */
    private String[] iconSign;
    private String tipType;
    /**
     * vipFlag is a String, not a boolean, so tests must compare its text.
     */
    private String vipFlag; // 是否是vip专享花边
    private String cate; // 花边分类
    private String bgColor; // DIY花边背景颜色
    private String squareImg; // DIY花边正方形还半透明图标
    private String rainbowColors; // DIY花边彩虹色

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSign() {
        return imageSign;
    }

    public void setImageSign(String imageSign) {
        this.imageSign = imageSign;
    }

    public String getImageSign2() {
        return imageSign2;
    }

    public void setImageSign2(String imageSign2) {
        this.imageSign2 = imageSign2;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String[] getIconSign() {
        return iconSign;
    }

    public void setIconSign(String[] iconSign) {
        this.iconSign = iconSign;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSquareImg() {
        return squareImg;
    }

    public void setSquareImg(String squareImg) {
        this.squareImg = squareImg;
    }

    public String getRainbowColors() {
        return rainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        this.rainbowColors = rainbowColors;
    }

}

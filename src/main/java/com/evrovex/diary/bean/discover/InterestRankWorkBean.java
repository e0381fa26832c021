/*
 * Describes one ranked work. Its values come back only through getters, with three exceptions: the
 * like count has a setter, and the like flag and the effect are public fields written directly. If
 * the effect is non-null, its type must be Serializable for this bean to serialize.
 */
package com.evrovex.diary.bean.discover;

import com.evrovex.diary.network.entity.EffectEntity;

import java.io.Serializable;

/**
 * A work (diary or note) in an interest group's ranking.
 */
public class InterestRankWorkBean implements Serializable {
    private String worksId;
    private String type;
    private String category;
    private String userId;
    private String nickname;
    private String avatar;
    private String title;
    private String brief;
    private String image;
    /**
     * Width and height arrive as separate ints with no check, so a reader dividing one by the
     * other must guard against zero.
     */
    private int pageWidth;
    private int pageHeight;
    private int zanNum;
    /**
     * This public flag is not kept in step with zanNum by this class, so changing the liked state
     * means updating both.
     */
    public boolean iszan;
    public EffectEntity.DataBean.DynamicEffectBean dynamicEffect;

    public String getWorksId() {
        return worksId;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getImage() {
        return image;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }
}

/*
 * Describes an interest group as the shown code reads it. There is no constructor taking values
 * and no setter, so a bare instance holds null strings and zero counts until its private fields
 * are written from outside this class.
 */
package com.evrovex.diary.bean.discover;

import java.io.Serializable;

/**
 * An interest group of the discover page.
 */
public class InterestGroupBean implements Serializable {
    private String groupId;
    private String groupType;
    private String title;
    private String brief;
    private String image;
    /**
     * The colour is kept as a String, not a colour int, so a reader has to parse it before drawing
     * with it.
     */
    private String bgColor;
    private int partNum;
    private int visitNum;
    private int worksNum;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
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

    public String getBgColor() {
        return bgColor;
    }

    public int getPartNum() {
        return partNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getWorksNum() {
        return worksNum;
    }
}

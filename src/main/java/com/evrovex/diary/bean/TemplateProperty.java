/*
 * Records a page-level change as two sets of values for BaseViewProperty: a background, a list of
 * element properties and a total height, plus a second set of the same three whose names are
 * prefixed new. The class overrides neither revoke nor restore, so those calls run the
 * BaseViewProperty versions. The class itself only stores the values.
 */
package com.evrovex.diary.bean;

import com.evrovex.diary.adapter.DiaryBgItem;

import java.util.List;

public class TemplateProperty extends BaseViewProperty {
    private DiaryBgItem diaryBg;
    /**
     * The list setters keep the caller's reference without copying it, so later changes to that
     * list show up through the getters.
     */
    private List<BaseViewProperty> baseViewProperties;
    /**
     * Stored as a double, unlike the float sizes in the other property classes.
     */
    private double totalHeight;
    private DiaryBgItem newBg;
    private List<BaseViewProperty> newBaseViewProperties;
    private double newTotalHeight;

    public DiaryBgItem getDiaryBg() {
        return diaryBg;
    }

    public void setDiaryBg(DiaryBgItem diaryBg) {
        this.diaryBg = diaryBg;
    }

    public List<BaseViewProperty> getBaseViewProperties() {
        return baseViewProperties;
    }

    public void setBaseViewProperties(List<BaseViewProperty> baseViewProperties) {
        this.baseViewProperties = baseViewProperties;
    }

    public double getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(double totalHeight) {
        this.totalHeight = totalHeight;
    }


    public DiaryBgItem getNewBg() {
        return newBg;
    }

    public void setNewBg(DiaryBgItem newBg) {
        this.newBg = newBg;
    }

    public List<BaseViewProperty> getNewBaseViewProperties() {
        return newBaseViewProperties;
    }

    public void setNewBaseViewProperties(List<BaseViewProperty> newBaseViewProperties) {
        this.newBaseViewProperties = newBaseViewProperties;
    }

    public double getNewTotalHeight() {
        return newTotalHeight;
    }

    public void setNewTotalHeight(double newTotalHeight) {
        this.newTotalHeight = newTotalHeight;
    }
}

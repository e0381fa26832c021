/*
 * Holds a category, a brief text and a list of VipResDetailEntity items, each private behind
 * getters and setters that store and return the given reference as is.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class VipResEntity {
    private String cate;
    private String brief;
    private List<VipResDetailEntity> resList;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<VipResDetailEntity> getResList() {
        return resList;
    }

    public void setResList(List<VipResDetailEntity> resList) {
        this.resList = resList;
    }
}

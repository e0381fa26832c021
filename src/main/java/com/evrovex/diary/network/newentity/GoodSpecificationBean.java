/*
 * Plain holder, not derived from BaseEntity. It groups a cate string and a brief string with a
 * list of GoodSpecificationDetailBean pages, each readable and replaceable through getters and
 * setters.
 */
package com.evrovex.diary.network.newentity;

import java.util.List;

public class GoodSpecificationBean {
    private String cate;
    private String brief;
    private List<GoodSpecificationDetailBean> pageList;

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

    public List<GoodSpecificationDetailBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<GoodSpecificationDetailBean> pageList) {
        this.pageList = pageList;
    }
}

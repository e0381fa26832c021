package com.evrovex.diary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the market's handpicked page and its resources.
 */
public class HandpickBean implements Serializable {
    private String cate;
    private String cateName;
    private List<HandpickDetailBean> resList;

    public String getCate() {
        return cate;
    }

    public String getCateName() {
        return cateName;
    }

    public List<HandpickDetailBean> getResList() {
        return resList;
    }
}

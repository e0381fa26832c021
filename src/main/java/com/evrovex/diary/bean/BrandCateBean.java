package com.evrovex.diary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sticker category and the ids of the stickers of that category used in a diary.
 */
public class BrandCateBean implements Serializable {
    private String cate;
    private List<String> idList;

    public void setCate(String cate) {
        this.cate = cate;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}

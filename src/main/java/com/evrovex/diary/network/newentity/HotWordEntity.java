/*
 * Response wrapper that adds a list of KeyWordBean entries, keywordList, to the base response
 * fields, with a getter and setter for the whole list.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.KeyWordBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class HotWordEntity extends BaseEntity {

    /**
     * keywordList : [{"keyword":"美妆"},{"keyword":"家居"},{"keyword":"美食"},{"keyword":"影视"},{"keyword":"育儿"},{"keyword":"旅行"},{"keyword":"游戏"},{"keyword":"音乐"},{"keyword":"萌宠"},{"keyword":"其他"}]
     */

    private List<KeyWordBean> keywordList;

    /**
     * Returns the stored list itself, so a caller's edits change this entity.
     */
    public List<KeyWordBean> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<KeyWordBean> keywordList) {
        this.keywordList = keywordList;
    }

}

/*
 * Response wrapper that adds a brief string and a list of StickerDataBean items to the base
 * response fields, each with a getter and setter.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class DiaryBranchListEntity extends BaseEntity {
    /**
     * brief :
     */

    private String brief;
    private List<StickerDataBean> resList;

    /**
     * Returns the stored list directly, so a caller's edits change this entity's list.
     */
    public List<StickerDataBean> getResList() {
        return resList;
    }

    public void setResList(List<StickerDataBean> resList) {
        this.resList = resList;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

}

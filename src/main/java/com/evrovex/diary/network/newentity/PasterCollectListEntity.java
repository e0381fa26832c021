/*
 * Response wrapper that adds a list of StickerDataBean items, resList, to the base response
 * fields, with a getter and setter for the whole list.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class PasterCollectListEntity extends BaseEntity {

    private List<StickerDataBean> resList;

    public List<StickerDataBean> getResList() {
        return resList;
    }

    public void setResList(List<StickerDataBean> resList) {
        this.resList = resList;
    }

}

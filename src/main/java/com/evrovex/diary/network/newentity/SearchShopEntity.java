/*
 * Pairs a list of HandpickBean with a list of HandpickDetailBean on top of BaseEntity. Both have
 * only getters, so this class never assigns them itself.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.HandpickBean;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class SearchShopEntity extends BaseEntity {
    private List<HandpickBean> resCate;
    private List<HandpickDetailBean> resList;


    public List<HandpickBean> getResCate() {
        return resCate;
    }

    public List<HandpickDetailBean> getResList() {
        return resList;
    }
}

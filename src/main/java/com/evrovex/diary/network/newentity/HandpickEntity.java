/*
 * Response wrapper that adds a read-only list of HandpickBean items to the base response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.HandpickBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class HandpickEntity extends BaseEntity {

    private List<HandpickBean> resCate;

    /**
     * Reads the resCate field.
     */
    public List<HandpickBean> getResList() {
        return resCate;
    }
}

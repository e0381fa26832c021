/*
 * Response wrapper that adds a read-only list of InterestRankWorkBean items, worksList, to the
 * base response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.discover.InterestRankWorkBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class InterestRankWorksEntity extends BaseEntity {

    private List<InterestRankWorkBean> worksList;

    public List<InterestRankWorkBean> getWorksList() {
        return worksList;
    }
}

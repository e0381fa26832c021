/*
 * Response wrapper that adds one read-only InterestGroupBean, group, to the base response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.network.entity.BaseEntity;

public class InterestGroupDetailEntity extends BaseEntity {

    private InterestGroupBean group;

    public InterestGroupBean getGroup() {
        return group;
    }
}

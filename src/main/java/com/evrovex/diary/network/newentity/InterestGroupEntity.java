/*
 * Response wrapper that adds a read-only list of InterestGroupBean items, groupList, to the base
 * response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class InterestGroupEntity extends BaseEntity {

    private List<InterestGroupBean> groupList;

    public List<InterestGroupBean> getGroupList() {
        return groupList;
    }
}

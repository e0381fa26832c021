/*
 * Carries a list of strings under groupList, exposed only through a getter, with no setter in this
 * class.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class RecommendInterestGroupEntity extends BaseEntity {
    private List<String> groupList;

    public List<String> getGroupList() {
        return groupList;
    }
}

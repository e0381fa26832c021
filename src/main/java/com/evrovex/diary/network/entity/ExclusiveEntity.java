/*
 * Gson model of a list of VipResEntity resources and its own retCode, both at the top level.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ExclusiveEntity extends BaseEntity {
    private String retCode;
    private List<VipResEntity> resList;

    public String getRetCode() {
        return retCode;
    }

    public List<VipResEntity> getResList() {
        return resList;
    }
}

/*
 * Extends BaseEntity with its own retCode and the list of VipOptionsEntity plans, both read-only.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class VipOptionsListEntity extends BaseEntity {
    private String retCode;
    private List<VipOptionsEntity> vipList;

    public String getRetCode() {
        return retCode;
    }

    public List<VipOptionsEntity> getVipList() {
        return vipList;
    }
}

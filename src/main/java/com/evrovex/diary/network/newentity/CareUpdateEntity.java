/*
 * Response wrapper that adds one read-only boolean flag to the base response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class CareUpdateEntity extends BaseEntity {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

}

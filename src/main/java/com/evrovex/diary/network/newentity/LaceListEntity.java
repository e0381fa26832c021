/*
 * Response wrapper that adds a read-only list of LaceDetailEntity items to the base response
 * fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class LaceListEntity extends BaseEntity {

    /**
     * resCode : 0000
     * reMsg : success
     * busiCode : 0000
     * busiMsg : success
     */

    private List<LaceDetailEntity> brushList;

    /**
     * Returns the brushList field.
     */
    public List<LaceDetailEntity> getData() {
        return brushList;
    }
}

/*
 * Response wrapper that adds a read-only list of LaceVipDetailEntity items to the base response
 * fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class LaceVipListEntity extends BaseEntity {

    /**
     * resCode : 0000
     * reMsg : success
     * busiCode : 0000
     * busiMsg : success
     * {"resCode":"0000","reMsg":"success","resList":[{"id":"1","name":"","desc":"","img":"","down":"","cate":""},{"id":""},{"id":""},{"id":""},{"id":""}]}
     */

    private List<LaceVipDetailEntity> resList;

    /**
     * Returns resList. In the sample, most entries carry only an id, so their other fields may be
     * absent.
     */
    public List<LaceVipDetailEntity> getData() {
        return resList;
    }
}

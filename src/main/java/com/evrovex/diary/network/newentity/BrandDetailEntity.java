/*
 * Response wrapper that adds one BrandDetailBean, resDetail, to the base response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

public class BrandDetailEntity extends BaseEntity {

    /**
     * resCode : 0000
     * reMsg : success
     * busiCode : 0000
     * busiMsg : success
     */

    private BrandDetailBean resDetail;

    /**
     * Read-only accessor; no setter exists for resDetail.
     */
    public BrandDetailBean getResDetail() {
        return resDetail;
    }

}

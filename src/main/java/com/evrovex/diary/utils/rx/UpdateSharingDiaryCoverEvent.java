/*
 * Holds one CoverListBean from DairyCoverEntity, stored by reference in a public field.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.DairyCoverEntity;

public class UpdateSharingDiaryCoverEvent {

    public DairyCoverEntity.DataBean.CoverListBean coverBean;

    public UpdateSharingDiaryCoverEvent(DairyCoverEntity.DataBean.CoverListBean coverBean) {
        this.coverBean = coverBean;
    }
}

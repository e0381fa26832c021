/*
 * Event object holding one ComAlbumBean from SharingDiaryBookEntity. The reference is stored as
 * passed, so receivers see any later changes to that bean.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.SharingDiaryBookEntity;

public class AddSharingDiaryBookEvent {
    public SharingDiaryBookEntity.DataBean.ComAlbumBean bean;

    public AddSharingDiaryBookEvent(SharingDiaryBookEntity.DataBean.ComAlbumBean bean) {
        this.bean = bean;
    }
}

/*
 * Event object pairing an int type with a SharingDiaryBookEntity.DataBean.ComAlbumBean, both
 * stored as passed with no checks on either.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.SharingDiaryBookEntity;

/**
 * 点击编辑的rxbus
 */
public class EditShareDiaryBookEvent {
    public int type;
    public SharingDiaryBookEntity.DataBean.ComAlbumBean bean;

    public EditShareDiaryBookEvent(int type, SharingDiaryBookEntity.DataBean.ComAlbumBean bean) {
        this.type = type;
        this.bean = bean;
    }
}

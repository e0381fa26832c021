/*
 * Event object pairing an int type with a DiaryBookEntity.DataBean reference; the constructor does
 * not check the type value.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.DiaryBookEntity;

/**
 * 点击编辑的rxbus
 */
public class EditDiaryBookEvent {
    public int type;
    public DiaryBookEntity.DataBean bean;

    public EditDiaryBookEvent(int type, DiaryBookEntity.DataBean bean) {
        this.type = type;
        this.bean = bean;
    }
}

/*
 * Event object wrapping one DiaryBookEntity.DataBean reference, stored without copying in a public
 * field.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.DiaryBookEntity;

/**
 * 添加图书的rxbus
 */
public class DiaryBookEvent {
    public DiaryBookEntity.DataBean bean;

    public DiaryBookEvent(DiaryBookEntity.DataBean bean) {
        this.bean = bean;
    }
}

/*
 * Event object wrapping one PrintDiaryCoverEntity.DataBean reference in coverBean, stored as
 * passed.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.PrintDiaryCoverEntity;

/**
 * 日记排版选择封面
 */
public class PrintDiaryCoverSelectEvent {
    public PrintDiaryCoverEntity.DataBean coverBean;

    public PrintDiaryCoverSelectEvent(PrintDiaryCoverEntity.DataBean bean) {
        coverBean = bean;
    }
}

/*
 * Event object carrying one boolean isClick flag set at construction.
 */
package com.evrovex.diary.utils.rx;

/**
 * 自定义底部控件的可点击事件
 */
public class HomeBtnEvent {
    public boolean isClick;

    public HomeBtnEvent(boolean isClick) {
        this.isClick = isClick;
    }
}

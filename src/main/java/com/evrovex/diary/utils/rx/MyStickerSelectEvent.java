/*
 * Event object carrying one boolean multiple-selection flag in mIsMultiple.
 */
package com.evrovex.diary.utils.rx;

/**
 * 我的贴纸资源页面取消还是编辑切换的事件
 */
public class MyStickerSelectEvent {
    public boolean mIsMultiple;

    public MyStickerSelectEvent(boolean isMultiple) {
        mIsMultiple = isMultiple;
    }
}

/*
 * Event object carrying one boolean flag, isEffectSelViewShow, set at construction.
 */
package com.evrovex.diary.utils.rx;

/**
 * 滤镜选择控件的可点击事件
 */
public class FilterEvent {
    public boolean isEffectSelViewShow;

    public FilterEvent(boolean isEffectSelViewShow) {
        this.isEffectSelViewShow = isEffectSelViewShow;
    }
}

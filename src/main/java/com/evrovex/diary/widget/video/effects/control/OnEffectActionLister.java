package com.evrovex.diary.widget.video.effects.control;

/**
 * 处理Next等按钮等回调
 */
public interface OnEffectActionLister {
    /**
     * 取消
     */
    void onCancel();
    /**
     * 确认
     */
    void onComplete();
}

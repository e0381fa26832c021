package com.evrovex.diary.widget.video.effects.control;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 * 操作改变监听
 */
public interface OnEffectChangeListener {
    /**
     * 效果改变
     */
    void onEffectChange(EffectInfo effectInfo);

    /**
     * 改变原声音乐
     */
    void changeOriginVolume(int volum);

    /**
     * 改变混声音乐
     */
    void changeMusicVolume(int volum);

    /**
     * 清理
     */
    void clear();
}

/*
 * Touch callback for an effect item, where the event kind is one of the constants below.
 */
package com.evrovex.diary.widget.video.effects.control;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 * 操作item的位置改变
 */
public interface OnItemTouchListener {
    int EVENT_DOWN = 1;
    int EVENT_UP = 2;
    int EVENT_MOVE = 3;
    void onTouchEvent(int event, int position, EffectInfo effectInfo);
}

package com.evrovex.diary.widget.record;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 *
 * Item 事件监听
 *
 */
public interface OnItemTouchListener {
   /**
    * These are the eventType values passed to onTouchEvent below: down, up or move.
    */
   int  EVENT_DOWN = 1;
   int  EVENT_UP = 2;
   int  EVENT_MOVE = 3;
   /**
    * 触摸事件
    * @param eventType 事件类型
    * @param position 索引
    * @param presetInfo 效果列表数据
    */
   void onTouchEvent(int eventType, int position, EffectInfo presetInfo);

}

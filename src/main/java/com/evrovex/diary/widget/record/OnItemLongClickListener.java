/*
 * Callback for a long press on an item carrying its EffectInfo.
 */
package com.evrovex.diary.widget.record;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 * 长按Item
 *
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(EffectInfo presetInfo, int record);
}

/*
 * Callback for a click on an item carrying its EffectInfo.
 */
package com.evrovex.diary.widget.record;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 * 点击Item
 *
 */
public interface OnItemClickListener {
   boolean onItemClick(EffectInfo effectInfo, int record);
}

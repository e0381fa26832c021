package com.evrovex.diary.widget.video.effects.control;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

/**
 * 选中对应item，加载对应UI
 */
public interface OnItemClickListener {
    /**
     * 选中对应item，加载对应UI，并决定选中状态是否更新
     * @param mode 选中的效果信息
     * @return 是否选中
     */
    boolean onItemClick(EffectInfo mode, int tabPage);
}

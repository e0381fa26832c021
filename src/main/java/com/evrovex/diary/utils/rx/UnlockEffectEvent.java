/*
 * Holds one DyEffectListBean from DiaryEffectEntity, stored by reference with no copy made.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.DiaryEffectEntity;

public class UnlockEffectEvent {
    public DiaryEffectEntity.DataBean.DyEffectListBean bean;

    public UnlockEffectEvent(DiaryEffectEntity.DataBean.DyEffectListBean bean) {
        this.bean = bean;
    }
}

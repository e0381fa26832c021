/*
 * Has no fields; its class type alone is the signal.
 */
package com.evrovex.diary.utils.rx;

/**
 * 日记编辑详情页更新贴纸
 */
public class UpdateMyStickerEvent {
    public UpdateMyStickerEvent() {
    }
}

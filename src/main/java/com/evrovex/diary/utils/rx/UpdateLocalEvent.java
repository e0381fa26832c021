/*
 * Carries no fields; only its type conveys the message.
 */
package com.evrovex.diary.utils.rx;

/**
 * 标识离开页面后，日记吧首页离开页面需要更新
 */
public class UpdateLocalEvent {
    public UpdateLocalEvent() {
    }
}

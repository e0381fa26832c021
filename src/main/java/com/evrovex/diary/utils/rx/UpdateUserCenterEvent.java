/*
 * Carries no fields; the class type alone is the message.
 */
package com.evrovex.diary.utils.rx;

/**
 * 日记吧首页更新用户个人中心
 */
public class UpdateUserCenterEvent {

    public UpdateUserCenterEvent() {
    }
}

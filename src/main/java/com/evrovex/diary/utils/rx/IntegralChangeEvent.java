package com.evrovex.diary.utils.rx;

/**
 * 积分变化发送的事件
 */
public class IntegralChangeEvent {
}

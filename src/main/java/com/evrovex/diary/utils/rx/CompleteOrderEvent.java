package com.evrovex.diary.utils.rx;

/**
 * 付款成功后发送的事件
 */
public class CompleteOrderEvent {
}

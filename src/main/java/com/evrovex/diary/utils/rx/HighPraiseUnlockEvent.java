package com.evrovex.diary.utils.rx;

/**
 * 高点赞解锁的事件
 */
public class HighPraiseUnlockEvent {
}

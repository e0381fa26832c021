package com.evrovex.diary.utils.rx;

/**
 * 点赞关注状态改变
 */
public class NoteLikeEvent {
}

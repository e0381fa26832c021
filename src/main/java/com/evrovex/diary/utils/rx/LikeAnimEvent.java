package com.evrovex.diary.utils.rx;

/**
 * 点赞时的rxbus
 */
public class LikeAnimEvent {
}

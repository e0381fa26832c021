package com.evrovex.diary.utils.rx;

/**
 * 开屏互动广告的rxbus
 */
public class InteractionAdEvent {
}

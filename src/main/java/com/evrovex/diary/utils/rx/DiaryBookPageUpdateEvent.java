package com.evrovex.diary.utils.rx;

/**
 * 图书更新的rxbus
 */
public class DiaryBookPageUpdateEvent {
}

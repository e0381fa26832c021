package com.evrovex.diary.utils.rx;

/**
 * 多选日记的rxbus
 */
public class MultiDiaryEvent {
}

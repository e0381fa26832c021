package com.evrovex.diary.utils.rx;

/**
 * 关闭编辑日记的事件
 */
public class CloseEditEvent {
}

package com.evrovex.diary.utils.rx;

/**
 * 关闭编辑笔记的事件
 */
public class CloseNoteEvent {
}

package com.evrovex.diary.utils.rx;

/**
 * 关闭图书的事件
 */
public class CloseBookEvent {
}

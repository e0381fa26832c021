package com.evrovex.diary.utils.rx;

/**
 * 生成日记图片完成后发送的rxbus
 */
public class NotifySaveDiaryEvent {
}

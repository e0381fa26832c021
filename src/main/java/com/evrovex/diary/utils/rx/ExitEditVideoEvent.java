package com.evrovex.diary.utils.rx;

/**
 * 生成日记成功后退出编辑页面的事件
 */
public class ExitEditVideoEvent {
}

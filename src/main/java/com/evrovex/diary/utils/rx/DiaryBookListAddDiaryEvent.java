package com.evrovex.diary.utils.rx;

/**
 * 图书列表界面点击添加日记的事件
 */
public class DiaryBookListAddDiaryEvent {
}

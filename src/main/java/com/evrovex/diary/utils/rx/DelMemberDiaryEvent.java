package com.evrovex.diary.utils.rx;

/**
 * 该用户取消关注
 */
public class DelMemberDiaryEvent {
}

/*
 * Event object carrying a diary id and an optional list position.
 */
package com.evrovex.diary.utils.rx;

/***
 * 关注列表更新数据的事件
 */
public class RefreshAttentionEvent {
    public String mDiaryId;//对应模板id,询问他人的日记详情页是否已经关注的
    /**
     * Stays -1 when the one-argument constructor is used, so -1 means no position was passed.
     */
    public int position = -1;

    public RefreshAttentionEvent(String diaryId) {
        this.mDiaryId = diaryId;
    }

    public RefreshAttentionEvent(String diaryId, int position) {
        this.mDiaryId = diaryId;
        this.position = position;
    }

}

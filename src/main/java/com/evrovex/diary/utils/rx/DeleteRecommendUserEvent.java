/*
 * Event object carrying one int type, stored as given.
 */
package com.evrovex.diary.utils.rx;

/**
 * 模板详情页推荐日记部分关注状态改变
 */
public class DeleteRecommendUserEvent {
    public int type;

    public DeleteRecommendUserEvent(int type) {
        this.type = type;
    }
}

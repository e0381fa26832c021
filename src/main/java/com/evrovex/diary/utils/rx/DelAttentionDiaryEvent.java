/*
 * Event object built either from a UserCareEntity.StateBean or from a nid string; whichever
 * constructor is used, the other field stays null.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.UserCareEntity;

/**
 * 删除关注的日记
 */
public class DelAttentionDiaryEvent {
    public UserCareEntity.StateBean bean;
    public String nid;

    public DelAttentionDiaryEvent(UserCareEntity.StateBean bean) {
        this.bean = bean;
    }

    public DelAttentionDiaryEvent(String nid) {
        this.nid = nid;
    }
}

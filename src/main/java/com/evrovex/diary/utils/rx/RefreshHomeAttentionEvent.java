/*
 * Holds one UserCareEntity.StateBean; the constructor parameter isCollect is that bean, not a
 * boolean.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.network.entity.UserCareEntity;

public class RefreshHomeAttentionEvent {
    public UserCareEntity.StateBean bean;

    public RefreshHomeAttentionEvent(UserCareEntity.StateBean isCollect) {
        bean = isCollect;
    }
}

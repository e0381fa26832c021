/*
 * Holds addTime and topicCode as Strings with getters only. addTime stays a String even though the
 * sample shows only digits, so callers must parse it themselves.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class SendTopicNewEntity extends BaseEntity {

    /**
     * addTime : 1494483870531
     * topicCode : 5916196e3b9ef4444766fb18
     */

    private String addTime;
    private String topicCode;

    public String getAddTime() {
        return addTime;
    }

    public String getTopicCode() {
        return topicCode;
    }

}

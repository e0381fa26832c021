/*
 * Holds a single TopicDetailBean object rather than a list, with a plain getter and setter that
 * share the same reference.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.TopicDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

public class TopicDetailList extends BaseEntity {
    private TopicDetailBean topic;

    public TopicDetailBean getTopic() {
        return topic;
    }

    public void setTopic(TopicDetailBean topic) {
        this.topic = topic;
    }
}

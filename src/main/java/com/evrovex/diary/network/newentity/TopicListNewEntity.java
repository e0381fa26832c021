package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.TopicDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

/**
 * 话题列表
 */
public class TopicListNewEntity extends BaseEntity {
    /**
     * index : 7
     * isTop : 0
     * status : 1
     * topicCode : 5f0fe9ef7eccde0001d5cc93
     * topicDesc : 描述
     * topicImg : img
     * topicName : 222
     * topicPath : 路径
     */

    private List<TopicDetailBean> topicList;

    /**
     * Returns null until the list is filled. There is no setter, so outside code can only read it.
     */
    public List<TopicDetailBean> getTopicList() {
        return topicList;
    }

}

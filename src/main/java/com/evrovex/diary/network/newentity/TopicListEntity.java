/*
 * Stores a list of TopicBean under the field tribeList, and the Javadoc sample shows the fields of
 * each TopicBean item. The getter and setter pass the same list reference through, with no null
 * check.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.discover.TopicBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class TopicListEntity extends BaseEntity {

    /**
     * hot : 100
     * img : lekuimgtest-7daf92d9c790483c85339ec3067075e7
     * intro :
     * name : 245
     * topicCode : adfsadfadsf
     */

    private List<TopicBean> tribeList;

    public List<TopicBean> getTribeList() {
        return tribeList;
    }

    public void setTribeList(List<TopicBean> tribeList) {
        this.tribeList = tribeList;
    }

}

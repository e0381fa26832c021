/*
 * Response wrapper whose data is a list of empty objects, so after parsing only reCode and reMsg
 * carry information.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class AddCareAllEntity {

    /**
     * data : [{}]
     * reCode : 0
     * reMsg : 成功
     */

    public List<DataBean> data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
    }
}

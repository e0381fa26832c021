/*
 * Response wrapper whose data holds a single param string, alongside reCode and reMsg.
 */
package com.evrovex.diary.network.entity;

public class AliPayEntity {
    /**
     * reCode : 0
     * reMsg : 成功
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String param;
    }
}

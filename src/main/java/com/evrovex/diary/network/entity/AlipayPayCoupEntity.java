/*
 * Response wrapper with reCode, reMsg and a data object holding one param string.
 */
package com.evrovex.diary.network.entity;

public class AlipayPayCoupEntity {


    /**
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        public String param;
    }
}

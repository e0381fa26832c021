/*
 * Response wrapper whose data field is typed as EmptyEntityNew.DataBean, not the nested DataBean
 * declared here.
 */
package com.evrovex.diary.network.entity;

public class IntegralUnlockEntity {

    public String reCode;
    public String reMsg;
    public EmptyEntityNew.DataBean data;

    public class DataBean {
        public String busCode;
        public String busMsg;
    }
}

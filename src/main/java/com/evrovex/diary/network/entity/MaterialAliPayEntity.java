/*
 * Response wrapper whose data holds a single param string and nothing else.
 */
package com.evrovex.diary.network.entity;

public class MaterialAliPayEntity {


    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String param;
    }

}

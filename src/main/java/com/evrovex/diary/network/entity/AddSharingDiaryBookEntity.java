package com.evrovex.diary.network.entity;

public class AddSharingDiaryBookEntity {

    /**
     * data : {"busCode":"S0000","busMsg":"添加/修改相册成功","albumId":"438d9a72-8a70-42e0-b055-6cfd3e2e8e6f"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * busCode : S0000
         * busMsg : 添加/修改相册成功
         * albumId : 438d9a72-8a70-42e0-b055-6cfd3e2e8e6f
         */

        public String busCode;
        public String busMsg;
        public String albumId;
    }
}

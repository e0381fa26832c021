package com.evrovex.diary.network.entity;

public class DiaryBookPwdEntity {
    /**
     * albumId : a92a55d9-cf71-475f-8f7d-ba1f3bccc4fa
     * reCode : 0
     * reMsg : 成功
     */

    public String albumId;
    public String reCode;
    public String reMsg;
}

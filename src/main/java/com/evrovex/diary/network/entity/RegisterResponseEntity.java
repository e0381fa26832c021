/*
 * Carries reCode, reMsg and a nested data object of age, userId and userImg, all as public fields.
 */
package com.evrovex.diary.network.entity;

public class RegisterResponseEntity {
    public static class DataBean {

        public int age;
        public String userId;
        public String userImg;
    }

    public String reCode;
    public String reMsg;
    public DataBean data;
}

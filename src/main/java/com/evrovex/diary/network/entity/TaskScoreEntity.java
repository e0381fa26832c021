package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class TaskScoreEntity implements Serializable {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
    }
}

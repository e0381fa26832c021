/*
 * Holds a list of key and value string pairs, plus the status strings and a total count.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 日记名人精选
 */

public class DiaryStarTagEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {

        public String value;
        public String key;
    }

}

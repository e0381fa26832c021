/*
 * Response wrapper with an int total and a list of entries that each hold only an image string.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class LastDaySignEntity {


    public String reCode;
    public String reMsg;
    public List<DataBean> data;
    public int total;

    public static class DataBean {
        public String img;
    }
}

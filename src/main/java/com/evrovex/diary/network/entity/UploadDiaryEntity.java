/*
 * Holds a Serializable reply with a total and a list of entries that pair a diaryId with an int
 * diarynum.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class UploadDiaryEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String diaryId;
        public int diarynum;
    }
}

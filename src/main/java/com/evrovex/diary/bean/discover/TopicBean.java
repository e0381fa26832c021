package com.evrovex.diary.bean.discover;

import java.io.Serializable;

/**
 * A topic (tribe) of the discover page; mark is "prize", "new" or "hot".
 */
public class TopicBean implements Serializable {
    private String tribeCode;
    private String desc;
    private String img;
    private String mark;
    private int actNum;

    public String getTribeCode() {
        return tribeCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getMark() {
        return mark;
    }

    public int getActNum() {
        return actNum;
    }
}

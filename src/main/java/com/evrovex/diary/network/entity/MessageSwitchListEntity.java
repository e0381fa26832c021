/*
 * Holds a result code and message and a list of DataBean entries, each with an int sw plus name
 * and type strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MessageSwitchListEntity {
    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        public int sw;
        public String name;
        public String type;
    }
}

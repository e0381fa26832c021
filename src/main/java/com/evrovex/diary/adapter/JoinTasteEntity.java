/*
 * Server reply holding a request code and message, plus a serializable business code and message
 * in data.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class JoinTasteEntity {

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
    }
}

/*
 * Holds a result code and message and a list of TagBean entries, each pairing key and value
 * strings with an int num.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MessageNumEntity {
    public String reCode;
    public String reMsg;
    public List<TagBean> tag;

    public static class TagBean {
        public String key;
        public String value;
        public int num;
    }
}

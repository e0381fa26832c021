/*
 * Response wrapper with an int total and a list of items, each with id, name and type strings, two
 * image-sign strings, size and download kept as Strings, and a list of icon signs.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class LaceEntity {
    
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;
    
    public static class DataBean {
        public String id;
        public String name;
        public String type;
        public String tipType;
        public String imageSign;
        public String imageSign2;
        public String size;
        public String download;
        public String isNew; // 是否是新字体
        public List<String> iconSign;
    }
    
}

/*
 * Response wrapper with a result code, a message and a list of entries, each carrying five string
 * fields for one search item.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class HotSearchEntity {

    public String reCode;
    public String reMsg;
    public List<DataBean> data;

    public static class DataBean {
        public String cate;
        public String showType;
        public String relaid;
        public String relaname;
        public String h5Type;
    }

}

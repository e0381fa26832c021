/*
 * Holds a reply whose data lists tastes as a title, a tid and a selection flag.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class TasteListEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;

        public List<TasteListBean> tasteList;

        public static class TasteListBean implements Serializable {
            public String title;
            public String tid;
            public boolean isSelected;

            /**
             * Parameters come as tid then title, the reverse of field order, and both are String;
             * this constructor leaves TasteListBean with no no-argument constructor.
             */
            public TasteListBean(String tid, String title, boolean isSelected) {
                this.tid = tid;
                this.title = title;
                this.isSelected = isSelected;
            }
        }
    }
}

/*
 * Holds a total, a result code and message, and an ArrayList of DataBean groups, each with rate
 * and tag strings and an ArrayList of ItemsBean frames.
 */
package com.evrovex.diary.network.entity;

import java.util.ArrayList;

public class PhotoFrameEntity {

    public int total;
    public String reCode;
    public String reMsg;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String rate;
        public String tagType;
        public String tagName;
        public ArrayList<ItemsBean> items;

        public static class ItemsBean {
            /**
             * height and width are strings, so numeric use needs parsing by the caller.
             */
            public String height;
            public String name;
            public String id;
            public String imageSign;
            public String width;
            public String thumbImageSign;
            public String unlockType;
        }
    }

}

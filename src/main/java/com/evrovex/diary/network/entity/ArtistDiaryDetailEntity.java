/*
 * Response wrapper nesting a single matter object inside data. Only MatterBean is Serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * Description:查询画集
 */
public class ArtistDiaryDetailEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;


    public static class DataBean {
        public String busCode;
        public String busMsg;
        public MatterBean matter;

        public static class MatterBean implements Serializable {
            public String title;
            public String price;
            public String desc;
            public String type;
            public String style;
            /**
             * datas is a String, so Gson expects a JSON string in that position. A JSON object or
             * array value there would fail to parse.
             */
            public String datas;
        }
    }
}

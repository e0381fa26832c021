/*
 * Response wrapper for one draft item, with its fields in a nested Matter object inside data.
 */
package com.evrovex.diary.network.entity;

/**
 * Description:约稿草稿临时文件详情
 */
public class ArtistTempDetailEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public Matter matter;

        public static class Matter {
            public String mid;
            public String saleNum;
            public String desc;
            public String title;
            public String datas;
            public String img;
            /**
             * pageWidth, pageHeight and totalHeight are strings, so they must be parsed before any
             * arithmetic.
             */
            public String pageWidth;
            public String pageHeight;
            public String totalHeight;
            /**
             * price is typed Object, so Gson fills it with whatever JSON type arrives: a String, a
             * Double for any number, a map or a list.
             */
            public Object price;
        }
    }
}

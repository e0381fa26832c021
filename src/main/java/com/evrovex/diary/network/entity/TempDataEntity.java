/*
 * Holds a reply whose data carries a single tempData record with an id, a data string and a
 * compress flag.
 */
package com.evrovex.diary.network.entity;

public class TempDataEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public TempDataBean tempData;

        public static class TempDataBean {

            public String id;
            public String data;

            /**
             * compressFlag is private behind accessors while id and data are public; nothing here
             * reads the flag to change data.
             */
            private String compressFlag;

            public String getCompressFlag() {
                return compressFlag;
            }

            public void setCompressFlag(String compressFlag) {
                this.compressFlag = compressFlag;
            }
        }
    }
}

/*
 * Holds the response status plus one DataBean with a diary id, a datas string, a template id and a
 * list of taste entries. compressFlag is private behind a getter and setter, while the other
 * fields are public; TasteListBean can be built only with both its strings.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 创建日记实体类
 */

public class DiaryDetailEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String diaryid;
        public String datas;
        public String tempId;
        public List<TasteListBean> tasteList;
        private String compressFlag;

        public String getCompressFlag() {
            return compressFlag;
        }

        public void setCompressFlag(String compressFlag) {
            this.compressFlag = compressFlag;
        }

        public static class TasteListBean implements Serializable {

            public String tid;
            public String title;

            public TasteListBean(String tid, String title) {
                this.tid = tid;
                this.title = title;
            }
        }
    }
}

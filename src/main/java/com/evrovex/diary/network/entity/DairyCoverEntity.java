/*
 * Gson model of the cover-list answer: the business code and message, the unlock flag, a score
 * string and the list of covers. Each cover has an id, name, image URL and type. A constructor
 * taking all four fields lets code build covers itself as well as parse them.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The covers a diary book can take; unlock tells whether the user may use custom covers.
 */
public class DairyCoverEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        private boolean unlock;
        /**
         * Public and a string, unlike the other fields, so it is read directly rather than through
         * a getter.
         */
        public String score;
        /**
         * Null when the answer has no coverList key.
         */
        private List<CoverListBean> coverList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public List<CoverListBean> getCoverList() {
            return coverList;
        }

        public static class CoverListBean implements Serializable {
            private String id;
            private String imgName;
            private String imgUrl;
            /**
             * type has no getter; it is set only by the constructor or by parsing.
             */
            private String type;

            public CoverListBean(String id, String imgName, String imgUrl, String type) {
                this.id = id;
                this.imgName = imgName;
                this.imgUrl = imgUrl;
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public String getImgName() {
                return imgName;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}

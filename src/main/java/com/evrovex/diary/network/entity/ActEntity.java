/*
 * Gson model of the activity-list answer: a data object carrying the business code and message and
 * a list of activities. Each activity has its id, category, display and web types, title, HTML,
 * image, a related code, click and prize counts and a finished flag. Gson fills fields by name, so
 * renaming a field breaks parsing of its key. Outside code can only read these values.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The list of activities.
 */
public class ActEntity extends BaseEntity {
    /**
     * Stays null when the answer has no data key, so check it before reading anything below.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, as are the nested activities, so the whole data object can be written as one
     * graph.
     */
    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        /**
         * Null, not empty, when the key is absent.
         */
        private List<ActBean> activityList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<ActBean> getActivityList() {
            return activityList;
        }

        public static class ActBean implements Serializable {
            private String campId;
            private String cate;
            private String showType;
            private String title;
            private String html;
            private String comType;
            private String webType;
            private String relaCode;
            private String img;
            /**
             * The counts default to 0 and finished to false when their keys are missing.
             */
            private int clickNum;
            private int prizeNum;
            private boolean finished;

            /**
             * Named getFinished, not isFinished, although the field is a boolean.
             */
            public boolean getFinished() {
                return finished;
            }

            public String getCampId() {
                return campId;
            }

            public String getCate() {
                return cate;
            }

            public String getShowType() {
                return showType;
            }

            public String getTitle() {
                return title;
            }

            public String getHtml() {
                return html;
            }

            public String getComType() {
                return comType;
            }

            public String getWebType() {
                return webType;
            }

            public String getRelaCode() {
                return relaCode;
            }

            public String getImg() {
                return img;
            }

            public int getClickNum() {
                return clickNum;
            }

            public int getPrizeNum() {
                return prizeNum;
            }
        }
    }
}

/*
 * Holds a result code and message and a list of DataBean users with counts, ids, name and image.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class RecommendDorenEntity {

    public String reCode;
    public String reMsg;

    public List<DataBean> data;

    public static class DataBean {
        public int likenum;
        public String userid;
        public String username;
        public String userimg;
        /**
         * isSelected starts true for each instance created with new DataBean().
         */
        public boolean isSelected = true;
        public int fansnum ;
    }
}

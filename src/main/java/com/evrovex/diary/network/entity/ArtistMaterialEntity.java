/*
 * Response model for an artist's material page. data carries busCode and busMsg, three counters, a
 * user profile with a list of honors, and a list of work summaries in mattList.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:内容编辑和画师资料获取
 */
public class ArtistMaterialEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        /**
         * draftNum, auditsNum and salseNum are ints, so a missing value reads as 0 rather than
         * null.
         */
        public int draftNum;
        public int auditsNum;
        public int salseNum;
        public UserBean user;
        public List<MattListBean> mattList;

        public static class UserBean implements Serializable {
            public String userid;
            public String nick;
            public String sign;
            public String header;
            /**
             * care is a boolean and defaults to false when the key is absent.
             */
            public boolean care;
            public List<HonorBean> honorList;

            public static class HonorBean implements Serializable {
                public String horid;
                public String name;
                public String img;
            }
        }

        public static class MattListBean implements Serializable {
            public String title;
            public String price;
            public String mid;
            public String img;

            /**
             * With a second constructor present, this explicit no-arg constructor is the one Gson
             * uses to create entries during parsing.
             */
            public MattListBean() {

            }

            /**
             * Builds an entry holding only mid, with title, price and img left null.
             */
            public MattListBean(String mid) {
                this.mid = mid;
            }
        }
    }
}

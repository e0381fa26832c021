/*
 * Holds a reply with a list of diary entries, each carrying display sizes, counters and its own
 * list of honor pairs.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class RelatedDiaryEntity {

    public String reCode;
    public String reMsg;

    public List<DataBean> data;

    public static class DataBean {
        public String addtime;
        public String title;
        public int pageheight;
        public String diaryid;
        public String cate;
        public String userid;
        public String userimg;
        public String username;
        public int pagewidth;
        public String renderimg;
        public int downnum;
        public int praisenum;
        /**
         * totalheight is a String, while pageheight and pagewidth are int.
         */
        public String totalheight;
        public boolean ispraise;

        public List<UserHor> honorList;

        public static class UserHor {
            public String horid;
            public String img;
        }

        /**
         * Unlike the public fields around it, vip is private and only reachable through isVip and
         * setVip; it defaults to false.
         */
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }
}

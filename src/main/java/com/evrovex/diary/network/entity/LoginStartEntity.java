/*
 * Response wrapper holding one DataBean of account-level switches and values: boolean flags such
 * as swNote, sign, vip and unlockVideo, the ints videoTime and unlockVideoScore, strings such as
 * albumPw and blackMsg, a CoinAdBean with a show flag, bright and dark images and cdTime, and a
 * list of ActBean entries. Every nested class is static, so each is created with plain new.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class LoginStartEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public CoinAdBean coinVideo;

        public boolean swNote;

        public String albumPw;
        public int videoTime;
        public boolean isBlack;
        public boolean dislike;
        public boolean showRewardVideo;

        public boolean unlockVideo;

        public int unlockVideoScore;

        public boolean bindMobile; // 是否绑定过手机号

        public String rulesDiaryId;
        public boolean sign;
        public String blackMsg;
        public String usertype;
        public boolean vip; // 是否为vip
        public boolean markShow; // 是否展示标签
        public String markTips; // 标签文案
        public List<ActBean> act;

        public static class CoinAdBean {
            public boolean show;
            public String brightImg;
            public String darkImg;
            public int cdTime;
        }

        public static class ActBean {
            public String id;
            public String title;
            public String html;
            public String pic;
            public String webtype;
            public String diaryid;
            public String tips;
            public String cate;
            public String comtype;
            public String showtype;
        }
    }

}

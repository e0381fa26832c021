/*
 * Plain public-field holders with no behavior, nested as a top-level reCode/reMsg pair and a data
 * block with its own busCode/busMsg and a list of diary entries. Each DiaryBean carries author
 * fields, page width and height, praise state and counts, a render image and title. It also holds
 * an honor list of horid/img pairs and an optional dynamicEffect made of string fields plus an int
 * isSpin.
 */
package com.evrovex.diary.adapter;

import java.util.List;

public class TasteDetailDiaryEntity {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {
        public String busCode;
        public String busMsg;
        public List<DiaryBean> diaryList;

        public static class DiaryBean {

            public long addtime;
            public String cate;
            public String diaryid;
            public int downnum;
            public Effect dynamicEffect;
            public List<UserHor> honorList;
            public boolean ispraise;
            public int pageheight;
            public int pagewidth;
            public int praisenum;
            public String renderimg;
            public String title;
            public double totalheight;
            public String userid;
            public String userimg;
            public String username;

            public static class Effect {
                public String bgImg;
                public String effectCode;
                public String effectName;
                public String element;
                public String floatType;
                public int isSpin;
                public String speed;
                public String tips;
            }

            public static class UserHor {
                public String horid;
                public String img;
            }
        }
    }

}

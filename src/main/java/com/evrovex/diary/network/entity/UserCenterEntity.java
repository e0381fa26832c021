/*
 * Holds a reply with several int counts at the top level and a list of album entries.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class UserCenterEntity {

    public String reCode;
    public int total;
    public int zanNum;
    public int comAlbumNum;
    public int diarysNum;

    public int albumNum;
    public String reMsg;

    public int notesNum;

    public List<DataBean> data;

    public static class DataBean {

        public String albumId;
        public String albumImgName;
        public String pwd;
        /**
         * isPublic is a String, not a boolean, so checks on it must compare its text.
         */
        public String isPublic;
        public int diaryNum;
        public String albumImgUrl;
        public String albumName;
    }
}

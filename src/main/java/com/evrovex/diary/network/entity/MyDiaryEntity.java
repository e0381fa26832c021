/*
 * Holds a result code, message, total and a list of DataBean diaries; only DataBean implements
 * Serializable, the outer class does not.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MyDiaryEntity {
    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * Sets each of the fifteen fields from the parameter of the same name; with no no-arg
         * constructor, every caller must pass all fifteen. Many neighbouring parameters share a
         * type, so swapped arguments still compile: passing 600 then 800 for page_width and
         * page_height stores width 600 and height 800, and reversing them silently flips the page.
         */
        public DataBean(String diaryId, String isPublic, String isPublish, String renderimg, String showDate, String title, String userImage, String userName, int zan, int page_width, int page_height, String userId, String tag, String tempid, String brief) {
            this.diaryId = diaryId;
            this.isPublic = isPublic;
            this.isPublish = isPublish;
            this.renderimg = renderimg;
            this.showDate = showDate;
            this.title = title;
            this.userImage = userImage;
            this.userName = userName;
            this.zan = zan;
            this.page_width = page_width;
            this.page_height = page_height;
            this.userId = userId;
            this.tag = tag;
            this.tempid = tempid;
            this.brief = brief;
        }

        public String diaryId;
        public String isPublic;
        public String isPublish;
        public String renderimg;
        public String showDate;
        public String title;
        public String userImage;
        public String userName;
        public int zan;
        public int page_width;
        public int page_height;
        public String userId;
        public String tag;
        public String tempid;
        public String brief;
    }
}

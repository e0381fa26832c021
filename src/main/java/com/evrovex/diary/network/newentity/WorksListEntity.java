/*
 * Adds one page of works to BaseEntity's fields: the list of DiaryBean items and the createTime
 * string. Either may be null when absent, so check both before using them.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of works; createTime is where the next page starts.
 */
public class WorksListEntity extends BaseEntity {
    private String createTime;
    private List<DiaryBean> diaryList;

    public String getCreateTime() {
        return createTime;
    }

    public List<DiaryBean> getDiaryList() {
        return diaryList;
    }

    public static class DiaryBean implements Serializable {
        private String relaCode;
        private String showCate;
        private String cate;
        private String uid;
        private String nick;
        private String header;
        private String title;
        private String brief;
        private String img;
        /**
         * Ints that stay 0 when the value is absent, so a caller that divides one by the other for
         * an aspect ratio must guard against 0.
         */
        private int pageWidth;
        private int pageHeight;
        /**
         * zan and iszan are the only fields with setters, so a like can be shown in place without
         * reloading the page. Nothing here ties the two together, so a toggle must update both.
         */
        private int zan;
        private boolean iszan;

        public String getRelaCode() {
            return relaCode;
        }

        public String getShowCate() {
            return showCate;
        }

        public String getCate() {
            return cate;
        }

        public String getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getHeader() {
            return header;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getImg() {
            return img;
        }

        public int getPageWidth() {
            return pageWidth;
        }

        public int getPageHeight() {
            return pageHeight;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public boolean isIszan() {
            return iszan;
        }

        public void setIszan(boolean iszan) {
            this.iszan = iszan;
        }
    }
}

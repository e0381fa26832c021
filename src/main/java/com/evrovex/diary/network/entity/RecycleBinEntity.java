/*
 * Holds a reply whose data wraps a business code, a message and a list of diary entries, all
 * behind plain getters and setters that do no checks. The outer class and both nested classes
 * implement Serializable, so the whole tree can be written with Java serialization as long as the
 * list assigned to diaryList is itself serializable.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the stream id is computed from the class shape; adding,
 * removing or renaming a field here or in the nested classes makes instances serialized earlier
 * fail with InvalidClassException when read back.
 */
public class RecycleBinEntity implements Serializable {

    private String reCode;
    private String reMsg;
    private DataBean data;

    /**
     * Returns the stored reference, so it is null until setData runs or the field is filled some
     * other way; callers must check it before reading busCode or diaryList.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    public static class DataBean implements Serializable {

        private String busCode;
        private String busMsg;
        private List<DiaryListBean> diaryList;

        public String getBusCode() {
            return busCode;
        }

        public void setBusCode(String busCode) {
            this.busCode = busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public void setBusMsg(String busMsg) {
            this.busMsg = busMsg;
        }

        /**
         * Hands back the list itself rather than a copy, so adding or removing entries through the
         * result changes this object's state.
         */
        public List<DiaryListBean> getDiaryList() {
            return diaryList;
        }

        /**
         * Keeps the caller's list reference; List is an interface, so serializing this object only
         * works when the concrete list passed here is serializable.
         */
        public void setDiaryList(List<DiaryListBean> diaryList) {
            this.diaryList = diaryList;
        }

        public static class DiaryListBean implements Serializable {

            private String title;
            private String renderimg;
            private String renderimgList;
            private int remainNum;
            private String addtime;
            private String showDate;
            /**
             * The page sizes are int while totalHeight below is a String, so any arithmetic
             * combining them needs an explicit parse of totalHeight first.
             */
            private int page_height;
            private String userId;
            private String diaryId;
            private String totalHeight;
            private int page_width;
            private boolean iszan;

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getDiaryId() {
                return diaryId;
            }

            public void setDiaryId(String diaryId) {
                this.diaryId = diaryId;
            }

            /**
             * Boolean accessor named after the field as it stands; a fresh instance reports false
             * until setIszan(true) is called.
             */
            public boolean isIszan() {
                return iszan;
            }

            public void setIszan(boolean iszan) {
                this.iszan = iszan;
            }

            public int getPage_height() {
                return page_height;
            }

            public void setPage_height(int page_height) {
                this.page_height = page_height;
            }

            public int getPage_width() {
                return page_width;
            }

            public void setPage_width(int page_width) {
                this.page_width = page_width;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(int remainNum) {
                this.remainNum = remainNum;
            }

            public String getRenderimg() {
                return renderimg;
            }

            public void setRenderimg(String renderimg) {
                this.renderimg = renderimg;
            }

            public String getRenderimgList() {
                return renderimgList;
            }

            public void setRenderimgList(String renderimgList) {
                this.renderimgList = renderimgList;
            }

            public String getShowDate() {
                return showDate;
            }

            public void setShowDate(String showDate) {
                this.showDate = showDate;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotalHeight() {
                return totalHeight;
            }

            public void setTotalHeight(String totalHeight) {
                this.totalHeight = totalHeight;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}

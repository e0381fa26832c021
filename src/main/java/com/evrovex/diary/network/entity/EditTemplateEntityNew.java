/*
 * Holds two private lists, banner entries (BanBean) and templates (TempBean), plus an end flag, on
 * top of whatever BaseEntity declares. The accessors only read and write the fields. Each BanBean
 * field has a getter and a setter, while TempBean has getters only.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

/**
 * 编辑页面banner和模板列表
 */
public class EditTemplateEntityNew extends BaseEntity {
    /**
     * Starts null; getTempList returns the stored reference, and setTempList keeps the caller's
     * list itself, so changes to that list show here.
     */
    private List<TempBean> tempList;

    private List<BanBean> banList ;
    /**
     * Starts false; isEnd and setEnd read and write it with no other logic.
     */
    private boolean end;

    public List<TempBean> getTempList() {
        return tempList;
    }

    public void setTempList(List<TempBean> tempList) {
        this.tempList = tempList;
    }

    /**
     * Returns null until setBanList is called; the list is shared with the caller rather than
     * copied.
     */
    public List<BanBean> getBanList() {
        return banList;
    }

    public void setBanList(List<BanBean> banList) {
        this.banList = banList;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }


    /**
     * Each of the twelve private fields has a matching getter and setter with no checks, so any
     * value, including null, is stored and returned as given.
     */
    public static class BanBean {

        private String appType;
        private int fullScreen;
        private String diaryId;
        private String webType;
        private String pic;
        private String title;
        private String showType;
        private String path;
        private String cate;
        private String html;
        private String id;
        private String comType;

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getComType() {
            return comType;
        }

        public void setComType(String comType) {
            this.comType = comType;
        }

        public String getDiaryId() {
            return diaryId;
        }

        public void setDiaryId(String diaryId) {
            this.diaryId = diaryId;
        }

        /**
         * fullScreen is the only int in BanBean; any value is kept, not just 0 or 1.
         */
        public int getFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(int fullScreen) {
            this.fullScreen = fullScreen;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }
    }

    /**
     * With no setters and no constructor arguments, the four fields stay null unless they are set
     * through reflection.
     */
    public static class TempBean {

        private String id;
        private String tempId;
        private String name;
        private String imageSign;

        public String getId() {
            return id;
        }

        public String getImageSign() {
            return imageSign;
        }

        public String getName() {
            return name;
        }

        public String getTempId() {
            return tempId;
        }

    }
}

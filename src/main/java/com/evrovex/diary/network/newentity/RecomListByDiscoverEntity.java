/*
 * A plain data holder on top of BaseEntity: one list of nested RecomBean records, each a flat set
 * of String fields plus two int fields. Every field is read and written only through getters and
 * setters, with no validation, defaults or conversion between fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class RecomListByDiscoverEntity extends BaseEntity {


    /**
     * brief :
     * cate :
     * clickNum : 11
     * img :
     * label :
     * shareUrl :
     */

    private List<RecomBean> dataList;

    /**
     * Returns the stored list itself, not a copy, so it is null until setDataList has run and
     * callers share the same list object.
     */
    public List<RecomBean> getDataList() {
        return dataList;
    }

    /**
     * Stores the given reference without a null check or copy, so later changes the caller makes
     * to that list show through getDataList.
     */
    public void setDataList(List<RecomBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so instances need no enclosing RecomListByDiscoverEntity. Every field reads
     * null or 0 until its setter runs.
     */
    public static class RecomBean {
        /**
         * fullScreen is an int rather than a boolean, and nothing here limits its range, so any
         * int passed to setFullScreen is kept as given.
         */
        private int fullScreen;
        private String relaCode;
        private String brief;
        private String cate;
        /**
         * clickNum is a primitive int, so an unset value reads as 0 rather than null, unlike the
         * String fields around it.
         */
        private int clickNum;
        private String img;
        private String label;
        private String shareUrl;
        private String showType;
        private String path;
        private String h5Type;
        private String html;
        private String comType;
        private String webType;
        //Vip专享文字
        private String tips;

        public String getRelaCode() {
            return relaCode;
        }

        public void setRelaCode(String relaCode) {
            this.relaCode = relaCode;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getH5Type() {
            return h5Type;
        }

        public void setH5Type(String h5Type) {
            this.h5Type = h5Type;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public int getFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(int fullScreen) {
            this.fullScreen = fullScreen;
        }

        public String getComType() {
            return comType;
        }

        public void setComType(String comType) {
            this.comType = comType;
        }

        public String getWebType() {
            return webType;
        }

        public void setWebType(String webType) {
            this.webType = webType;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    }
}

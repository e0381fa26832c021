/*
 * Gson model of the background market answer: a top-level list of backgrounds and a list of tags,
 * with no wrapper carrying a business code. Each background holds its id, name, preview, body,
 * head and foot images, download address, file size and new flag. It also has type, status, price
 * and score, and flags for download and VIP. Every private string field has a getter and setter.
 * type, price, isDownload and isVip are public and lack a getter, so they are read directly.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MarketBackgroundEntity extends BaseEntity {
    /**
     * Here data is a list, unlike the entities whose data is a single object.
     */
    private List<DataBean> data;
    /**
     * Null when the answer has no tag key.
     */
    private List<TagBean> tag;

    public List<DataBean> getData() {
        return data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public static class DataBean implements Serializable {
        private String resid;
        private String resname;
        private String resimg;
        private String bodyimg;
        private String headimg;
        private String footimg;
        private String download;
        /**
         * File size and the new flag are strings as sent, not numbers or booleans.
         */
        private String filesize;
        private String isnew;
        public String type;
        public String status;
        /**
         * price has a setter but no getter; read the public field.
         */
        public int price;
        /**
         * score defaults to 0 when its key is absent.
         */
        private int score;
        /**
         * isDownload and isVip have no accessors and default to false when absent.
         */
        public boolean isDownload;
        public boolean isVip;

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getResimg() {
            return resimg;
        }

        public void setResimg(String resimg) {
            this.resimg = resimg;
        }

        public String getBodyimg() {
            return bodyimg;
        }

        public void setBodyimg(String bodyimg) {
            this.bodyimg = bodyimg;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getFootimg() {
            return footimg;
        }

        public void setFootimg(String footimg) {
            this.footimg = footimg;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getFilesize() {
            return filesize;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public static class TagBean implements Serializable {
        private String key;
        private String value;
        /**
         * isclassic is a string, not a boolean.
         */
        private String isclassic;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getIsclassic() {
            return isclassic;
        }
    }
}

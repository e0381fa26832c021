/*
 * Holds a result code, a result message, a total count and a list of DataBean items, all in
 * private fields behind plain getters and setters that store and return values as given. Each
 * DataBean carries image strings, an id, a name, a file size, an isnew string and two int values,
 * score and price.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MaterialBgEntity {

    private String reCode;
    private String reMsg;
    private int total;
    /**
     * getData returns this same list reference and setData stores the caller's list without
     * copying, so a change made through either side shows up in the other; the field is null until
     * set.
     */
    private List<DataBean> data;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every DataBean field starts at null or 0 and changes only through its setter; nothing checks
     * or converts values, so isnew and filesize stay raw strings and any parsing is left to the
     * caller.
     */
    public static class DataBean {

        private String headimg;
        private String footimg;
        private String download;
        private String resid;
        private String resimg;
        /**
         * score and price are ints, so a value that was never set reads as 0 and cannot be told
         * apart from a real zero.
         */
        private int score;
        private String resname;
        private int price;
        private String filesize;
        private String isnew;
        private String bodyimg;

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

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getResimg() {
            return resimg;
        }

        public void setResimg(String resimg) {
            this.resimg = resimg;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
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

        public String getBodyimg() {
            return bodyimg;
        }

        public void setBodyimg(String bodyimg) {
            this.bodyimg = bodyimg;
        }
    }
}

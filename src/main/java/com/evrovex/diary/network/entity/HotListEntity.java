/*
 * Response wrapper holding a result code, a message, a deprecated total and a list of DataBean
 * entries, each describing one listed diary with its author, image size, like and download counts.
 * Only DataBean is Serializable; the outer wrapper is not, so only single entries can be
 * serialized.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class HotListEntity {

    public String reCode;
    public String reMsg;
    @Deprecated
    public int total;
    public List<DataBean> data;

    /**
     * Static, so an entry holds no reference to an enclosing HotListEntity. It has no no-argument
     * constructor.
     */
    public static class DataBean implements Serializable {
        private boolean vip;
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
        public String brief;
        public String showcate;
        public String showtype;
        public int download;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public String tag;
        public String jumpid;
        public String userId;
        public double totalHeight;
        public boolean iszan;
        public String tempId;
        public boolean status;

        /**
         * Sets sixteen fields; vip, brief, showcate, showtype, tag, jumpid and totalHeight are not
         * parameters and stay false, null or 0.0 until assigned later.
         */
        public DataBean(String diaryId, String isPublic, String isPublish, String renderimg, String showDate, String title, String userImage, String userName, int zan, int page_width, int page_height, int download, String userId, boolean iszan, String tempId, boolean status) {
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
            this.download = download;
            this.userId = userId;
            this.iszan = iszan;
            this.tempId = tempId;
            this.status = status;
        }
    }

}

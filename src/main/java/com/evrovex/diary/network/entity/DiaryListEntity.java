/*
 * Holds a page of diary summaries with status and total; the entity and each DataBean are
 * Serializable. page_width and page_height are ints, while totalHeight is a String.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 工具页日记列表数据类
 */

public class DiaryListEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String diaryId;
        public String tempId;
        public String brief;
        public String isPublic;
        public String title;
        public String albumId;
        public int page_width;
        public int page_height;
        public String totalHeight;
        public String addtime;
        public String renderimg;
        public String renderimgList;
        public String showDate;
        public int zan;
        public int tread;
        public int download;
        public String userId;
        public String userName;
        public String userImage;
        public String tag;

        public List<TasteBean> tasteList;

        /**
         * TasteBean is an inner, non-static class, so each instance holds a hidden reference to
         * its enclosing DataBean and needs one to be created with new. Serializing a TasteBean
         * also serializes that DataBean.
         */
        public class TasteBean implements Serializable {
            public String tid;
            public String title;
        }
        
    }
}

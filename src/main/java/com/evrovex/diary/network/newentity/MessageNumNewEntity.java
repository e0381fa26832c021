/*
 * Carries message counts per tag: a DataBean with a business status, a tag list and a banner list.
 * TagListBean is nested in the outer class, not in DataBean, and gives each tag's key, value,
 * count, last message text and last time.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BannerListBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MessageNumNewEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        private List<TagListBean> tagList;
        /**
         * Shares BannerListBean with SquareBannerEntity's banner list.
         */
        private List<BannerListBean> bannerLis;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public List<BannerListBean> getBannerLis() {
            return bannerLis;
        }
    }

    public static class TagListBean implements Serializable {
        private String key;
        private String value;
        private int num;
        private String lastMess;
        /**
         * A long, which is wide enough for a millisecond epoch time where an int is not; 0 when
         * absent.
         */
        private long lastTime;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public int getNum() {
            return num;
        }

        public String getLastMess() {
            return lastMess;
        }

        public long getLastTime() {
            return lastTime;
        }
    }
}

/*
 * Models the square page reply with its own reCode and reMsg rather than BaseEntity, and a
 * DataBean holding a popup, update details and a banner list. Popup fields are private with
 * getters except h5Type, which is public and has no getter; the banner list is reached only
 * through getBannerList.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class SquareBannerEntity implements Serializable {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public String getReCode() {
        return reCode;
    }

    public static class DataBean implements Serializable {
        public PopupBean popup;
        public UpdateInfoBean updateInfo;
        /**
         * Uses the package's BannerListBean, the same type MessageNumNewEntity lists, so a change
         * to that class affects both replies.
         */
        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public static class PopupBean implements Serializable {
            private String id;
            private String cate;
            private String showType;
            private String title;
            private String html;
            private String comType;
            private String webType;
            private String path;
            private String pic;
            public String h5Type;

            public String getId() {
                return id;
            }

            public String getCate() {
                return cate;
            }

            public String getShowType() {
                return showType;
            }

            public String getTitle() {
                return title;
            }

            public String getHtml() {
                return html;
            }

            public String getComType() {
                return comType;
            }

            public String getWebType() {
                return webType;
            }

            public String getPath() {
                return path;
            }

            public String getPic() {
                return pic;
            }
        }

        public static class UpdateInfoBean implements Serializable {
            public String updateVerNum;
            /**
             * Shares its name with DataBean's updateInfo field; the two are distinct, one nested
             * inside the other.
             */
            public String updateInfo;
        }
    }
}

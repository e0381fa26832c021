/*
 * Holds a reply with one diary's detail: sizes, counters, flags, author fields, a grade, an honor
 * list, a dynamic effect, and promotion and taste lists. Most members are public fields; vip and
 * promotionList are private behind accessors, and the nested TasteBean keeps all its fields
 * private.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class SquaryDiaryDetailEntity {

    public String reCode;
    public String reMsg;

    public DataBean data;

    public static class DataBean {
        public String tempId;
        public String title;
        public int pageheight;
        public String renderimg;
        public int download;
        public int favorite;
        public boolean status;
        public int pagewidth;
        public String brief;
        public String userid;
        /**
         * totalheight is an int here, whereas the recycle bin and related-diary entries hold their
         * total height as a String.
         */
        public int totalheight;
        public boolean iszan;
        public String username;
        public int zan;
        public int share;
        public boolean isfavorite;
        public String addtime;
        public String diaryid;
        public String userimg;
        public boolean butShow;

        public GradeBean grade;
        public List<UserHor> userhor;

        public Effect dynamicEffect;

        /**
         * vip defaults to false and is only reachable through isVip and setVip.
         */
        private boolean vip;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /**
         * Effect groups its settings as strings except isSpin, an int; nothing here checks the
         * values.
         */
        public static class Effect {
            public String element;
            public String effectCode;
            public String tips;
            public int isSpin;
            public String floatType;
            public String bgImg;
            public String speed;
            public String effectName;
        }

        private List<BannerListBean> promotionList;

        /**
         * Returns the private list reference itself, so callers share it and can change it; it is
         * null until set.
         */
        public List<BannerListBean> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<BannerListBean> promotionList) {
            this.promotionList = promotionList;
        }

        public List<TasteBean> tasteList;

        /**
         * This nested TasteBean is distinct from the top-level TasteBean class in the same
         * package: its id field is tid, not tasteId, and its strings start null rather than empty.
         */
        public static class TasteBean {
            private String title;
            private String tid;
            private String tips;
            private String showCate;
            private String showType;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getShowCate() {
                return showCate;
            }

            public void setShowCate(String showCate) {
                this.showCate = showCate;
            }

            public String getShowType() {
                return showType;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }
        }

        public static class UserHor {
            public String horid;
            public String img;
        }
    }
}

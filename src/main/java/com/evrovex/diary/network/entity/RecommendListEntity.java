package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Models a recommendation list reply without BaseEntity: it declares its own reCode and reMsg,
 * then a DataBean with a business status and the list. Almost every field is public and mutable;
 * only vip is private and read through isVip.
 */
public class RecommendListEntity implements Serializable {
    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
        public List<RecomListBean> recomList;

        public static class RecomListBean implements Serializable {
            public String jumpId;
            public String showCate;
            public String showType;
            public String cate;
            public String title;
            public String brief;
            public String pic;
            /**
             * Both ints default to 0 when missing, so any ratio taken from them must guard against
             * a zero width.
             */
            public int picWidth;
            public int picHeight;
            public double random;
            public String userId;
            public String userName;
            public String userImg;
            public String icon;
            public String shareUrl;
            public String h5Type;
            public String effectCode;
            public int praiseNum;
            public boolean isPraise;
            private boolean vip;
            /**
             * Reuses nested types of EffectEntity and DiaryCommentEntity, so a change to those
             * classes changes this shape too.
             */
            public EffectEntity.DataBean.DynamicEffectBean dynamicEffect;
            public List<DiaryCommentEntity.DataBean.UserHor> honorList;

            public boolean isVip() {
                return vip;
            }
        }
    }
}

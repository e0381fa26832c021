/*
 * Holds a list of effect entries in data.dyEffectList. The busCode and busMsg inside data are a
 * second status pair within the reCode/reMsg envelope, and total sits beside them as an int.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态特效
 */

public class DiaryEffectEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<DyEffectListBean> dyEffectList;

        public static class DyEffectListBean implements Serializable {
            public int score;
            public String floatType;
            public int isSpin;
            public String bgImg;
            public String effectCode;
            public String tips;
            public String element;
            public String effectName;
            public String speed;
            public String status;

            /**
             * The constructor sets eight of the ten fields; score stays 0 and status stays null.
             * isSpin is an int rather than a boolean, so any value given is kept as is.
             */
            public DyEffectListBean(String bgImg, String effectCode, String effectName, String element, String floatType, int isSpin, String speed, String tips) {
                this.bgImg = bgImg;
                this.effectCode = effectCode;
                this.effectName = effectName;
                this.element = element;
                this.floatType = floatType;
                this.isSpin = isSpin;
                this.speed = speed;
                this.tips = tips;
            }
        }
    }
}

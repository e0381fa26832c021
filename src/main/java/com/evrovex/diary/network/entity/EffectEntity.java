/*
 * Holds a single effect in data.dynamicEffect, with busCode and busMsg inside the reCode/reMsg
 * envelope. DynamicEffectBean shares eight fields with the list entries in DiaryEffectEntity but
 * has no score, no status and no constructor.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * 动态特效
 */

public class EffectEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public DynamicEffectBean dynamicEffect;

        public static class DynamicEffectBean implements Serializable {

            public String floatType;
            public int isSpin;
            public String bgImg;
            public String effectCode;
            public String tips;
            public String element;
            public String effectName;
            public String speed;
        }
    }
}

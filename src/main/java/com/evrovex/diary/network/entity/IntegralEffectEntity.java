/*
 * Response wrapper holding one DataBean with a business code, a message, a total and a list of
 * EffectBean entries. Every level implements Serializable and holds only strings, ints or a list
 * of these beans.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralEffectEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String busCode;
        public String busMsg;
        public String total;
        public List<EffectBean> dyEffectList;

        public static class EffectBean implements Serializable {
            public String effectCode;
            public String effectName;
            public String tips;
            public String bgImg;
            /**
             * Kept as a String, like speed and total, so it must be parsed before any arithmetic.
             */
            public String score;
            public String element;
            public String status;
            public String floatType;
            public String speed;
            public int isSpin;
        }
    }
}

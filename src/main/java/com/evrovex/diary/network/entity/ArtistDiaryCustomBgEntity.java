/*
 * Response wrapper for a background setting. Only DataBean implements Serializable, so the wrapper
 * itself cannot go through Java serialization, but DataBean can be passed on alone.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class ArtistDiaryCustomBgEntity {


    /**
     * data : {"busCode":"S0000","busMsg":"设置成功","userid":"375"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean implements Serializable {
        /**
         * busCode : S0000
         * busMsg : 设置成功
         * userid : 375
         */

        public String busCode;
        public String busMsg;
        public String userid;
        /**
         * img and the headimage, footimage and bodyimage fields are not in the sample and stay
         * null when absent.
         */
        public String img;
        public String headimage;
        public String footimage;
        public String bodyimage;
    }
}

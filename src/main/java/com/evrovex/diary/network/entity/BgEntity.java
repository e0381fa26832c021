/*
 * List response of background resources. Each DataBean holds resid and resname, resimg and
 * download strings, a filesize text, score and price, a keep flag, and separate head, body and
 * foot images.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class BgEntity {

    /**
     * data : [{"resid":"5b12992a2fae9","resname":"2018小花","isnew":"1","filesize":"345K","score":0,"price":0,"keep":true}]
     * reCode : 0
     * reMsg : 成功
     * total : 4
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * resid : 5b12992a2fae9
         * resname : 2018小花
         * isnew : 1
         * filesize : 345K
         * score : 0
         * price : 0
         * keep : true
         */

        public String resid;
        public String resname;
        /**
         * isnew is the string "1" in the sample, not a boolean, so compare it as text.
         */
        public String isnew;
        public String resimg;
        public String download;
        public String filesize;
        public int score;
        public int price;
        /**
         * keep is a boolean and defaults to false when absent. score and price default to 0.
         */
        public boolean keep;
        public String headimg;
        public String bodyimg;
        public String footimg;
    }
}

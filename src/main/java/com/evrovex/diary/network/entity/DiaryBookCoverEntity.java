package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list response of cover choices. Each entry has an id, an imgName, an imgUrl and a
 * textalign string.
 */
public class DiaryBookCoverEntity implements Serializable {

    /**
     * data : [{"id":"999c774b-2c62-4145-a30b-aa29e32c4a92","imgName":"default_bg_blue_big"}]
     * reCode : 0
     * reMsg : 成功
     * total : 1
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * id : 999c774b-2c62-4145-a30b-aa29e32c4a92
         * imgName : default_bg_blue_big
         */

        public String id;
        /**
         * imgUrl and textalign are not in the sample and stay null when absent, so code choosing
         * between imgUrl and imgName must handle either being null.
         */
        public String imgUrl;
        public String imgName;
        public String textalign;
    }
}

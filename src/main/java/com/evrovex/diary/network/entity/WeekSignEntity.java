package com.evrovex.diary.network.entity;

import java.util.List;

public class WeekSignEntity {

    /**
     * reCode : string
     * reMsg : string
     * data : {"day":"string","score":0,"issign":false,"signlist":[{"day":"string","score":0,"issign":false,"isgift":true,"isdouble":true,"content":"string"}],"signnum":0,"totalsign":0}
     */

    public String reCode;
    public String reMsg;
    public DataBean data;

    /**
     * The week's sign-in state: day, score and the totals signnum and totalsign, plus one
     * SignlistBean per day in signlist.
     */
    public static class DataBean {
        /**
         * day : string
         * score : 0
         * issign : false
         * signlist : [{"day":"string","score":0,"issign":false,"isgift":true,"isdouble":true,"content":"string"}]
         * signnum : 0
         * totalsign : 0
         */

        public String day;
        public int score;
        public int signnum;
        public int totalsign;
        public List<SignlistBean> signlist;

        /**
         * One day of the week. issign, isgift and isdouble are separate flags and can hold
         * together, as in the schema example where isgift and isdouble are both true.
         */
        public static class SignlistBean {
            /**
             * day : string
             * score : 0
             * issign : false
             * isgift : true
             * isdouble : true
             * content : string
             */

            public String day;
            public int score;
            public boolean issign;
            public boolean isgift;
            public boolean isdouble;
            public String content;

        }
    }
}

/*
 * Serializable list of diaries in a book. Each entry has a diaryid, a title, pagewidth and
 * pageheight, pagenum and showpagenum counts, and a renderimg string.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryBookDetailEntity implements Serializable {

    /**
     * data : [{"diaryid":"3134693efe2caa17aef3cc1903af42b9","title":"test","pagewidth":1250,"pageheight":1500,"pagenum":18,"showpagenum":3},{"diaryid":"58f109bc6e802ae6e3bc568714f992fb","title":"","pagewidth":1080,"pageheight":1920,"pagenum":45,"showpagenum":3},{"diaryid":"ac94a742ed941f1c655559fdccc639c6","title":"","pagewidth":1080,"pageheight":1920,"pagenum":65,"showpagenum":3}]
     * reCode : 0
     * reMsg : 查询成功
     * total : 3
     */

    public String reCode;
    public String reMsg;
    /**
     * total is an int parsed separately from data. The sample gives 3, matching its three entries.
     */
    public int total;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * diaryid : 3134693efe2caa17aef3cc1903af42b9
         * title : test
         * pagewidth : 1250
         * pageheight : 1500
         * pagenum : 18
         * showpagenum : 3
         */

        public String diaryid;
        public String title;
        /**
         * Page sizes vary per entry: the sample has 1250 by 1500 and 1080 by 1920. Read width and
         * height from each DataBean instead of assuming one size for the book.
         */
        public int pagewidth;
        public int pageheight;
        /**
         * pagenum and showpagenum are separate counts. In the sample, showpagenum is 3 in every
         * entry, while pagenum ranges from 18 to 65.
         */
        public int pagenum;
        /**
         * renderimg is not in the sample and stays null when absent.
         */
        public String renderimg;
        public int showpagenum;
    }
}

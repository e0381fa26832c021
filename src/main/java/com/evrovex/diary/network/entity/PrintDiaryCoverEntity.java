/*
 * Holds a result code, message, total and a list of serializable DataBean covers, each with image
 * and name strings, ints for sizes and offsets, and alignment and crop strings.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class PrintDiaryCoverEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String smallimg;
        public String coverimg;
        public String covername;
        public String subname;
        /**
         * All size and offset fields are ints that read 0 when not set, so a missing value cannot
         * be told from a zero offset.
         */
        public int leftpad;
        public int toppad;
        public String coverid;
        public int coverwidth;
        public int coverheight;
        public int customwidth;
        public int customheight;
        public int customleft;
        public int customtop;
        public String defaultimg;
        public String textalign;
        public int textleft;
        public int texttop;
        public String cropurl;
    }
}

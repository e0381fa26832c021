/*
 * Serializable list of diary books. Each DataBean holds an albumId, a cover image name and URL, a
 * coverCode, an albumName, a textAlign, a diaryNum count, an isPublic flag and a pwd string. A
 * DataBean can be filled by Gson through the no-arg constructor or built in code through the
 * nine-argument one.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class DiaryBookEntity implements Serializable {

    /**
     * data : [{"albumId":"2300116d-0f0c-4752-88bb-a43fc4577f1c","diaryNum":0,"albumName":"相册1","albumImgName":"default_bg_blue_big","coverCode":"003001","isPublic":"1","pwd":"","textAlign":""},{"albumId":"6a0c605d-11da-4350-9191-8e13564c5cda","diaryNum":0,"albumName":"newPwdTestAlbum","albumImgName":"purplexq.jpg","coverCode":"003002","isPublic":"1","pwd":"","textAlign":""},{"albumId":"f8828420-802f-45d1-960d-0cdff2156c41","diaryNum":0,"albumName":"日记本","albumImgName":"purplexq.jpg","coverCode":"003002","isPublic":"1","pwd":"","textAlign":""}]
     * reCode : 0
     * reMsg : 查询成功
     * total : 3
     */

    public String reCode;
    public String reMsg;

    /**
     * total is a String here, unlike the int total in the other list responses. Gson accepts the
     * sample's number 3 into it as the text "3".
     */
    public String total;

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * albumId : 2300116d-0f0c-4752-88bb-a43fc4577f1c
         * diaryNum : 0
         * albumName : 相册1
         * albumImgName : default_bg_blue_big
         * coverCode : 003001
         * isPublic : 1
         * pwd :
         * textAlign :
         */

        public String albumId;
        /**
         * albumImgUrl is not in the sample and stays null when the server omits it.
         */
        public String albumImgUrl;
        public String albumImgName;
        public String coverCode;
        public String albumName;
        public String textAlign;
        public int diaryNum;
        /**
         * isPublic is the string "1" in every sample entry, not a boolean, so test it with string
         * equality.
         */
        public String isPublic;
        public String pwd;

        /**
         * With the full constructor present, this explicit no-arg constructor is the one Gson
         * calls when it parses entries.
         */
        public DataBean() {

        }

        /**
         * Parameters follow the field declaration order. Eight of the nine are Strings, so swapped
         * arguments compile without error, and diaryNum is the only int.
         */
        public DataBean(String albumId, String albumImgUrl, String albumImgName, String coverCode, String albumName, String textAlign, int diaryNum, String
                isPublic, String pwd) {
            this.albumId = albumId;
            this.albumImgUrl = albumImgUrl;
            this.albumImgName = albumImgName;
            this.coverCode = coverCode;
            this.albumName = albumName;
            this.textAlign = textAlign;
            this.diaryNum = diaryNum;
            this.isPublic = isPublic;
            this.pwd = pwd;
        }
    }
}

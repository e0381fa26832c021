/*
 * Holds a reply whose data lists album entries; the envelope, the data block and each album entry
 * all implement Serializable, so the whole reply can go through Java serialization when
 * comAlbumList is a serializable list.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class SharingDiaryBookEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String busCode;
        public String busMsg;
        public List<ComAlbumBean> comAlbumList;

        public static class ComAlbumBean implements Serializable{
            public String albumId;
            public String albumName;
            public String coverId;
            public String albumImgUrl;
            public String albumImgName;
            public String themeId;
            public String themeName;
            public int diaryNum;
            public int userNum;
            public int visibleDomain;
            public int ivtAuthority;
            public String adminId;

            /**
             * The only constructor takes all twelve fields in declaration order, so Java gives
             * ComAlbumBean no no-argument constructor; any code creating one must supply every
             * value, with the four ints passed by position after themeName.
             */
            public ComAlbumBean(String albumId, String albumName, String coverId, String albumImgUrl, String albumImgName,
                                String themeId, String themeName, int diaryNum, int userNum, int visibleDomain, int ivtAuthority, String adminId) {
                this.albumId = albumId;
                this.albumName = albumName;
                this.coverId = coverId;
                this.albumImgUrl = albumImgUrl;
                this.albumImgName = albumImgName;
                this.themeId = themeId;
                this.themeName = themeName;
                this.diaryNum = diaryNum;
                this.userNum = userNum;
                this.visibleDomain = visibleDomain;
                this.ivtAuthority = ivtAuthority;
                this.adminId = adminId;
            }
        }
    }
}

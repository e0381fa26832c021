/*
 * Plain serializable holder for one response: reCode and reMsg at the top, then data with busCode,
 * busMsg and a list of albums, each album's fields public strings except the integer diaryNum.
 */
package com.evrovex.diary.network;

import java.io.Serializable;
import java.util.List;

public class AllDiaryBookEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String busCode;
        public String busMsg;
        public List<AlbumListBean> albumList;

        public static class AlbumListBean implements Serializable {

            public String albumName;
            public int diaryNum;
            public String isPublic;
            public String isShare;
            public String coverCode;
            public String pwd;
            public String userId;
            public String albumId;
            public String albumImgUrl;
            public String albumImgName;
        }
    }
}

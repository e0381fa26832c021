/*
 * Holds a reply nested three levels deep: the envelope, a data block with busCode and busMsg, and
 * a list of message entries keyed by albumId, newsId and userId.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ShareMessageEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<ComAlbumMsgListBean> comAlbumMsgList;

        public static class ComAlbumMsgListBean {

            public String albumId;
            public String context;
            public String newsId;
            public String userId;
            public String userName;
            public String userImg;
            public String createTime;
        }
    }
}

/*
 * List response of comments. Each DataBean carries commentid, the userid, username and userimg,
 * the content and addtime, an img, and replyuser and replycontent, which the sample shows as empty
 * strings when there is no reply.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class CommentListEntity {


    /**
     * data : [{"replyuser":"","replycontent":"","img":"","userid":"124","commentid":"34fe80bc-6fdf-4d66-8435-f8c4f56cab32",
     * "addtime":"1522742738458","content":"测试评论","username":""
     * }]
     * reCode : 0
     * reMsg : 成功
     * total : 1
     */

    public String reCode;
    public String reMsg;
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * replyuser :
         * replycontent :
         * img :
         * userid : 124
         * commentid : 34fe80bc-6fdf-4d66-8435-f8c4f56cab32
         * addtime : 1522742738458
         * content : 测试评论
         * username :
         */

        public String replyuser;
        public String replycontent;
        public String img;
        public String userid;
        public String commentid;
        /**
         * addtime is a String of digits, so convert it to a number before comparing or sorting
         * times.
         */
        public String addtime;
        /**
         * userimg is not in the sample and stays null when absent.
         */
        public String userimg;
        public String content;
        public String username;
    }
}

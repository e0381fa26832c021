/*
 * Holds a result code, message, total and a list of DataBean diaries, each with counts, flags and
 * author fields plus CommentlistBean, PraiseListBean, TasteListBean and UserHor lists. Every class
 * here implements Serializable, so serializing a DataBean also writes its nested lists.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendDiaryEntity implements Serializable {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String addtime;
        public String diaryid;
        public String userimg;
        public int pagewidth;
        public String cate;
        public boolean isfavorite;
        public int pageheight;
        public int favoritenum;
        public int downnum;
        public String username;
        public int praisenum;
        public boolean ispraise;
        public String userid;
        public int commentnum;
        public String title;
        public String renderimg;

        public List<CommentlistBean> commentlist;

        public List<PraiseListBean> praiseList;
        public String type;

        public List<TasteListBean> tasteList;

        public List<UserHor> honorList;

        public static class UserHor implements Serializable {
            public String img;
            public String horid;
        }

        public static class TasteListBean implements Serializable {

            public String tid;
            public String title;
        }

        /**
         * PraiseListBean has only its four-argument constructor, so new PraiseListBean() does not
         * compile.
         */
        public static class PraiseListBean implements Serializable {
            public PraiseListBean(boolean iscare, String userid, String userimg, String username) {
                this.iscare = iscare;
                this.userid = userid;
                this.userimg = userimg;
                this.username = username;
            }

            public boolean iscare;
            public String userid;
            public String userimg;
            public String username;

        }

        public static class CommentlistBean implements Serializable {
            public String atuser;
            public String content;
            public String addtime;
            public String commentid;
            public String userimg;
            public String userid;
            public String username;

        }

        /**
         * Sets nineteen of the twenty-one fields and leaves type and honorList null. Argument
         * order differs from field order, and pageheight comes before pagewidth here, so passing
         * 800 then 600 stores height 800 and width 600; swapping them still compiles and flips the
         * page.
         */
        public DataBean(String addtime, String cate, int commentnum, String diaryid, int downnum, int pageheight, int pagewidth, int praisenum, boolean ispraise, int favoritenum, boolean isfavorite, String renderimg, String title, String userid, String userimg, String username, List<CommentlistBean> commentlist, List<PraiseListBean> praiseList, List<TasteListBean> tasteList) {
            this.addtime = addtime;
            this.cate = cate;
            this.commentnum = commentnum;
            this.diaryid = diaryid;
            this.downnum = downnum;
            this.pageheight = pageheight;
            this.pagewidth = pagewidth;
            this.praisenum = praisenum;
            this.ispraise = ispraise;
            this.favoritenum = favoritenum;
            this.isfavorite = isfavorite;
            this.renderimg = renderimg;
            this.title = title;
            this.userid = userid;
            this.userimg = userimg;
            this.username = username;
            this.commentlist = commentlist;
            this.praiseList = praiseList;
            this.tasteList = tasteList;
        }

        /**
         * The empty constructor leaves every field null, 0 or false, the same state type and
         * honorList are in after the long constructor.
         */
        public DataBean() {
        }


    }
}

/*
 * Models a feed of followed users' posts: the reply extends BaseEntity and lists StateBean items,
 * each holding a post's text, image, size, like state, comments, grade, honours and author. Unlike
 * most entities here, StateBean is built by a constructor and has setters for its image, like
 * count, like flag, liker list, grade and front size, so a caller can update an item in place.
 * PraiseBean pairs a user with a self flag and is also built by a constructor.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.UserBean;

import java.io.Serializable;
import java.util.List;

public class UserCareEntity extends BaseEntity {
    private List<StateBean> stateList;

    public List<StateBean> getStateList() {
        return stateList;
    }

    public static class StateBean implements Serializable {
        private String showCate;
        private String cate;
        private String relaCode;
        private String title;
        private String img;
        /**
         * Page size is kept as Strings here, while the front size below is int, so the two need
         * different handling.
         */
        private String pageHeight;
        private String pageWidth;
        private int zan;
        private boolean praise;
        private String commentNum;
        private String addTime;
        private List<PraiseBean> praiseList;
        /**
         * Elements here and in honorList are typed only as Object, so a reader must cast them to
         * whatever the reply put there.
         */
        private List<Object> commentList;
        private GradeBean grade;
        private List<Object> honorList;
        private UserBean user;
        private int frontWidth;
        private int frontHeight;

        /**
         * Stores every argument by reference with no null checks or copies, so later edits to a
         * passed list show through; frontWidth and frontHeight are left at 0 until their setters
         * run.
         */
        public StateBean(String showCate, String cate, String relaCode, String title, String img,
                         String pageHeight, String pageWidth, int zan, boolean praise,
                         String commentNum, String addTime, List<PraiseBean> praiseList,
                         List<Object> commentList, GradeBean grade, List<Object> honorList,
                         UserBean user) {
            this.showCate = showCate;
            this.cate = cate;
            this.relaCode = relaCode;
            this.title = title;
            this.img = img;
            this.pageHeight = pageHeight;
            this.pageWidth = pageWidth;
            this.zan = zan;
            this.praise = praise;
            this.commentNum = commentNum;
            this.addTime = addTime;
            this.praiseList = praiseList;
            this.commentList = commentList;
            this.grade = grade;
            this.honorList = honorList;
            this.user = user;
        }

        public String getShowCate() {
            return showCate;
        }

        public String getCate() {
            return cate;
        }

        public String getRelaCode() {
            return relaCode;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPageHeight() {
            return pageHeight;
        }

        public String getPageWidth() {
            return pageWidth;
        }

        public int getZan() {
            return zan;
        }

        /**
         * Sets the count alone; setPraise and setPraiseList are separate, so a caller must update
         * all three to keep them in step.
         */
        public void setZan(int zan) {
            this.zan = zan;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public List<PraiseBean> getPraiseList() {
            return praiseList;
        }

        /**
         * Replaces the whole list reference; the old list object is not changed.
         */
        public void setPraiseList(List<PraiseBean> praiseList) {
            this.praiseList = praiseList;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getAddTime() {
            return addTime;
        }

        public GradeBean getGrade() {
            return grade;
        }

        public void setGrade(GradeBean grade) {
            this.grade = grade;
        }

        public UserBean getUser() {
            return user;
        }

        public int getFrontWidth() {
            return frontWidth;
        }

        public void setFrontWidth(int frontWidth) {
            this.frontWidth = frontWidth;
        }

        public int getFrontHeight() {
            return frontHeight;
        }

        public void setFrontHeight(int frontHeight) {
            this.frontHeight = frontHeight;
        }

        public static class PraiseBean implements Serializable {
            private boolean self;
            private UserBean user;

            /**
             * Keeps both values as passed; the user object is not copied.
             */
            public PraiseBean(boolean self, UserBean user) {
                this.self = self;
                this.user = user;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}

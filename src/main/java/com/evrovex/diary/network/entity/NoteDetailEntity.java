/*
 * Gson model of a note's detail answer, with the note and a list of promotions at the top level.
 * The note carries its id, title, content, images, sizes, first image, video id and added time. It
 * also has like, favourite and share counts, the user's own like and favourite flags, grade,
 * honours, tastes and author. No field here holds ImageBean; it pairs an image address with its
 * width and height and a scaled height set later by code.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.UserBean;

import java.io.Serializable;
import java.util.List;

public class NoteDetailEntity extends BaseEntity {
    /**
     * Null when the answer has no note key.
     */
    private NoteBean note;
    /**
     * Null when the answer has no promotionList key.
     */
    private List<PromotionBean> promotionList;

    public NoteBean getNote() {
        return note;
    }

    public List<PromotionBean> getPromotionList() {
        return promotionList;
    }

    public static class NoteBean implements Serializable {
        private String nid;
        private String title;
        private String content;
        /**
         * images, width and height arrive as strings, not as lists or numbers.
         */
        private String images;
        private String width;
        private String height;
        private String firstImg;
        private String videoId;
        private String addTime;
        private int zan;
        private int fav;
        private int share;
        private boolean praise;
        /**
         * Because the field is named isFav, the JSON key must be isFav as well; the getter is also
         * isFav().
         */
        private boolean isFav;
        private GradeBean grade;
        /**
         * Honours reuse DiaryCommentEntity's UserHor type, so a change to that type changes this
         * parse too.
         */
        private List<DiaryCommentEntity.DataBean.UserHor> honorList;
        private List<TasteBean> tasteList;
        private UserBean user;

        public boolean isFav() {
            return isFav;
        }

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getFirstImg() {
            return firstImg;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getAddTime() {
            return addTime;
        }

        public int getZan() {
            return zan;
        }

        public int getFav() {
            return fav;
        }

        public int getShare() {
            return share;
        }

        public boolean isPraise() {
            return praise;
        }

        public GradeBean getGrade() {
            return grade;
        }

        public List<DiaryCommentEntity.DataBean.UserHor> getHonorList() {
            return honorList;
        }

        public List<TasteBean> getTasteList() {
            return tasteList;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public static class PromotionBean implements Serializable {
        private String id;
        private String cate;
        private String showType;
        private String title;

        public String getId() {
            return id;
        }

        public String getCate() {
            return cate;
        }

        public String getShowType() {
            return showType;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ImageBean implements Serializable {
        private String img;
        private String width;
        private String height;
        /**
         * Not parsed from any answer; it starts at 0 until setScaleHeight is called.
         */
        private int scaleHeight;

        /**
         * Width and height stay strings as given; no number is parsed here.
         */
        public ImageBean(String img, String width, String height) {
            this.img = img;
            this.width = width;
            this.height = height;
        }

        public String getImg() {
            return img;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public int getScaleHeight() {
            return scaleHeight;
        }

        public void setScaleHeight(int scaleHeight) {
            this.scaleHeight = scaleHeight;
        }
    }
}

/*
 * Gson model of a list of notes. Each note has its id, category, title, first image and that
 * image's size, a like count, the user's like flag and its author. The image size and like state
 * have setters, so list items can be changed in place.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.UserBean;

import java.io.Serializable;
import java.util.List;

public class NoteListEntity extends BaseEntity {
    /**
     * Read from the top-level noteList key; null when absent.
     */
    private List<NoteListBean> noteList;

    public List<NoteListBean> getNoteList() {
        return noteList;
    }

    public static class NoteListBean implements Serializable {
        private String nid;
        private String cate;
        private String title;
        private String firstImg;
        /**
         * The first image's width and height arrive as strings; callers must parse them to numbers
         * before layout.
         */
        private String fimgWidth;
        private String fimgHeight;
        private int zan;
        private boolean praise;
        private UserBean user;

        public String getNid() {
            return nid;
        }

        public String getCate() {
            return cate;
        }

        public String getTitle() {
            return title;
        }

        public String getFirstImg() {
            return firstImg;
        }

        public String getFimgWidth() {
            return fimgWidth;
        }

        public void setFimgWidth(String fimgWidth) {
            this.fimgWidth = fimgWidth;
        }

        public String getFimgHeight() {
            return fimgHeight;
        }

        public void setFimgHeight(String fimgHeight) {
            this.fimgHeight = fimgHeight;
        }

        public int getZan() {
            return zan;
        }

        /**
         * setZan and setPraise each write only their own field; the count does not follow the
         * flag.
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

        public UserBean getUser() {
            return user;
        }
    }
}

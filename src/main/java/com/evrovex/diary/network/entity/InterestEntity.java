/*
 * Response wrapper for a list of users, each with avatar, id, name, like count, a list of diaries
 * (id and rendered image) and a list of honors (id, image, name). All fields are private behind
 * getters and setters, and the getters return the stored list objects themselves, so changes made
 * through them affect this entity. The nested classes are inner, not static: a DataEntity must be
 * created through an InterestEntity, as in outer.new DataEntity(), each DiarylistEntity or
 * HonorListEntity through a DataEntity, and each keeps a hidden reference to its enclosing object.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class InterestEntity {

    private String reCode;
    private String reMsg;
    private List<DataEntity> data;

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getData.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    /**
     * Returns the held list itself, which is null until setData is called.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public class DataEntity {


        private String userimg;
        private List<DiarylistEntity> diarylist;
        private List<HonorListEntity> honorList;
        private String userid;
        private int likenum;
        private String username;

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setDiarylist(List<DiarylistEntity> diarylist) {
            this.diarylist = diarylist;
        }

        public void setHonorList(List<HonorListEntity> honorList) {
            this.honorList = honorList;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserimg() {
            return userimg;
        }

        /**
         * Like getData, returns the list field itself, or null if it was never set.
         */
        public List<DiarylistEntity> getDiarylist() {
            return diarylist;
        }

        public List<HonorListEntity> getHonorList() {
            return honorList;
        }

        public String getUserid() {
            return userid;
        }

        public int getLikenum() {
            return likenum;
        }

        public String getUsername() {
            return username;
        }

        public class HonorListEntity {
            private String horid;
            private String img;
            private String name;

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setHorid(String horid) {
                this.horid = horid;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getHorid() {
                return horid;
            }

        }

        /**
         * Holds only a diary's id and image, with no page size fields, unlike the diary entries in
         * InterestUserEntity.
         */
        public class DiarylistEntity {
            private String diaryId;
            private String renderImg;

            public void setDiaryId(String diaryId) {
                this.diaryId = diaryId;
            }

            public void setRenderImg(String renderImg) {
                this.renderImg = renderImg;
            }

            public String getDiaryId() {
                return diaryId;
            }

            public String getRenderImg() {
                return renderImg;
            }

        }
    }
}

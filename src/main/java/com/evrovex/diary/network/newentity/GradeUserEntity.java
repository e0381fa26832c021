/*
 * Response wrapper that adds a list of Grade entries to the base response fields. Its nested Grade
 * has the same eleven fields as GradeEntity.Grade but is a separate type, not Serializable and
 * without a declared constructor. Values are set field by field through setters and read back
 * unchanged through getters.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class GradeUserEntity extends BaseEntity {

    /**
     * gradeList : [{"gradeCode":"","gradeName":"","img":"","reach":true,"remainNum":1,"signNum":10,"workNum":10,"zanNum":5,"userNum":64,"wearable":0}]
     */

    private List<Grade> gradeList;

    /**
     * Returns the stored list itself. Converting entries to GradeEntity.Grade means copying all
     * eleven values, since the two Grade types share no supertype besides Object.
     */
    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * With no declared constructor, Grade gets the default no-argument one, so a new instance
     * starts with every field null until setters fill it.
     */
    public static class Grade {
        /**
         * gradeCode :
         * gradeName :
         * img :
         * reach : true
         * remainNum : 1
         * signNum : 10
         * workNum : 10
         * zanNum : 5
         * userNum : 64
         * wearable : 0
         */

        private String gradeCode;
        private String gradeName;
        private String img;
        /**
         * All non-string fields are boxed, so a missing reach or count stays null rather than
         * false or 0; unbox only after a null check.
         */
        private Boolean reach;
        private Integer remainNum;
        private Integer signNum;
        private Integer workNum;
        private Integer zanNum;
        private Integer userNum;
        private Integer wearable;
        private String cate;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Boolean getReach() {
            return reach;
        }

        public void setReach(Boolean reach) {
            this.reach = reach;
        }

        public Integer getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(Integer remainNum) {
            this.remainNum = remainNum;
        }

        public Integer getSignNum() {
            return signNum;
        }

        public void setSignNum(Integer signNum) {
            this.signNum = signNum;
        }

        public Integer getWorkNum() {
            return workNum;
        }

        public void setWorkNum(Integer workNum) {
            this.workNum = workNum;
        }

        public Integer getZanNum() {
            return zanNum;
        }

        public void setZanNum(Integer zanNum) {
            this.zanNum = zanNum;
        }

        public Integer getUserNum() {
            return userNum;
        }

        public void setUserNum(Integer userNum) {
            this.userNum = userNum;
        }

        public Integer getWearable() {
            return wearable;
        }

        public void setWearable(Integer wearable) {
            this.wearable = wearable;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }
    }
}

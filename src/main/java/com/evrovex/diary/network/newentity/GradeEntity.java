/*
 * Response wrapper that adds a list of Grade entries to the base response fields. The class and
 * each Grade are Serializable, so a whole list can be passed as one object. Each Grade holds a
 * code, name and image, a reach flag, several Integer counts, a category and a wearable state
 * whose values 0, 1 and 2 match the three constants declared first. A Grade is created in one step
 * by the eleven-argument constructor and can then be changed field by field through setters.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GradeEntity extends BaseEntity implements Serializable {

    /**
     * These constants are compared against Grade.getWearable(). That getter returns an Integer, so
     * use equals, or unbox only after a null check, because unboxing a missing value throws a
     * NullPointerException.
     */
    public static final int WEAR_DISABLE = 0; // 不可穿戴的品级
    public static final int WEAR_ENABLE = 1;// 可穿戴的品级
    public static final int WORE = 2;// 已穿戴的品级

    /**
     * gradeList : [{"gradeCode":"8a00e38c28f3bebc0128f3f0fc1b0007","img":"","gradeName":"体验官","reach":false,"limit":"","state":"","times":0,"list":[],"wearable":1}]
     */

    private List<Grade> gradeList;

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * Grade declares only the all-arguments constructor, so it has no no-argument constructor.
     * Code creating one must pass every field, including nulls for unknown counts.
     */
    public static class Grade implements Serializable {

        private String gradeCode;
        private String gradeName;
        private String img;
        /**
         * Boxed Boolean and Integer fields can be null when a value is absent, which is distinct
         * from false or 0. Read them with a null check before unboxing.
         */
        private Boolean reach;
        private Integer remainNum;
        private Integer signNum; // 作业标签
        private Integer workNum; // 劳作标签
        private Integer zanNum; // 点赞标签
        private Integer userNum; // 已有用户
        private Integer wearable; // 可穿戴标签 // 0:不可穿戴 1:可穿戴 2:已穿戴
        private String cate;

        /**
         * Stores each argument in the matching field, in declared order, without checks. For
         * example, passing wearable 2 gives a grade that equals WORE when compared.
         */
        public Grade(String gradeCode, String gradeName, String img, Boolean reach, Integer remainNum, Integer signNum,
                Integer workNum,
                Integer zanNum, Integer userNum, Integer wearable, String cate) {
            this.gradeCode = gradeCode;
            this.gradeName = gradeName;
            this.img = img;
            this.reach = reach;
            this.remainNum = remainNum;
            this.signNum = signNum;
            this.workNum = workNum;
            this.zanNum = zanNum;
            this.userNum = userNum;
            this.wearable = wearable;
            this.cate = cate;
        }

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

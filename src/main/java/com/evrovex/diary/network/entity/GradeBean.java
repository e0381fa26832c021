/*
 * Mutable holder for one grade record: four strings, a reach flag, five int counters and a
 * wearable string, with no logic beyond getters and setters. It implements Serializable, and every
 * field is a String, boolean or int, so instances can go through Java serialization with no extra
 * handling.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * Both a no-argument constructor and a full constructor exist, so an instance can be built empty
 * and filled by setters, or set up in one call with every field.
 */
public class GradeBean implements Serializable {
    private String cate;
    private String gradeCode;
    private String gradeName;
    private String img;
    private boolean reach;
    private int remainNum;
    private int signNum;
    private int workNum;
    private int zanNum;
    private int userNum;
    private String wearable;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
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

    public boolean isReach() {
        return reach;
    }

    public void setReach(boolean reach) {
        this.reach = reach;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getWearable() {
        return wearable;
    }

    public void setWearable(String wearable) {
        this.wearable = wearable;
    }

    /**
     * Leaves the strings null, reach false and every counter 0 until setters run.
     */
    public GradeBean() {
    }

    /**
     * Arguments are assigned in declared order; swapping two adjacent int arguments, such as
     * signNum and workNum, still compiles, so callers must keep the order.
     */
    public GradeBean(String cate, String gradeCode, String gradeName, String img, boolean reach, int remainNum, int signNum, int workNum, int zanNum, int userNum, String wearable) {
        this.cate = cate;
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
    }
}

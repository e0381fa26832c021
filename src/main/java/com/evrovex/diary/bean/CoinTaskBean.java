/*
 * Holds one daily task as read-only data. With no setters or constructor, every field stays null
 * or 0 unless something writes the fields directly.
 */
package com.evrovex.diary.bean;

/**
 * A daily time coin task. taskStatus "0" can be started, "2" is done.
 */
public class CoinTaskBean {
    private String taskType;
    private String taskTitle;
    private String taskDesc;
    private String taskImg;
    /**
     * taskStatus is a String, so it must be compared with equals.
     */
    private String taskStatus;
    private int cdTime;

    public String getTaskType() {
        return taskType;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskImg() {
        return taskImg;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public int getCdTime() {
        return cdTime;
    }
}

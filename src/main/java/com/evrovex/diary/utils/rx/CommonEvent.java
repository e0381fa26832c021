/*
 * General event keyed by an int code and a name, carrying two string parameters and one boolean.
 * The two constructors differ only in the fourth argument: one fills para2, the other para3.
 */
package com.evrovex.diary.utils.rx;

public class CommonEvent {
    public static final int UPDATE_DIARY = 1;
    public static final int UPDATE_ZAN_STATUS = 2;//更新日记点赞
    public static final int UPDATE_COLLECT_STATUS = 3;//收藏状态更改成功
    public static final int UPDATE_ZAN_TOPIC_STATUS = 4;//更新话题点赞
    public String eventName;
    public int eventCode;
    public String para1;
    public String para2;
    public boolean para3;

    /**
     * para3 stays false when this constructor is used.
     */
    public CommonEvent(int code, String name, String para1, String para2) {
        this.eventCode = code;
        this.eventName = name;
        this.para1 = para1;
        this.para2 = para2;
    }

    /**
     * para2 stays null when this constructor is used.
     */
    public CommonEvent(int code, String name, String para1, boolean para3) {
        this.eventCode = code;
        this.eventName = name;
        this.para1 = para1;
        this.para3 = para3;
    }
}

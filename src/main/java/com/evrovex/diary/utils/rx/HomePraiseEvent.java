/*
 * Event object carrying an id, a praise flag and an optional praise count.
 */
package com.evrovex.diary.utils.rx;

public class HomePraiseEvent {
    public String id;
    public boolean isPraise;
    public int praiseNum;

    /**
     * Leaves praiseNum at 0, so a receiver cannot tell an unset count from zero.
     */
    public HomePraiseEvent(String id, boolean isPraise) {
        this.id = id;
        this.isPraise = isPraise;
    }

    public HomePraiseEvent(String id, boolean isPraise, int num) {
        this.id = id;
        this.isPraise = isPraise;
        this.praiseNum = num;
    }
}

/*
 * Event object carrying one int count in field num.
 */
package com.evrovex.diary.utils.rx;

/**
 * 保存草稿的rxbus
 */
public class DraftNumEvent {
    public int num;

    public DraftNumEvent(int number) {
        this.num = number;
    }
}

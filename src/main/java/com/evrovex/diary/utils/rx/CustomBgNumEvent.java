/*
 * Event object carrying one int number, stored without checks.
 */
package com.evrovex.diary.utils.rx;

/**
 * 上传自定义背景的rxbus
 */
public class CustomBgNumEvent {
    public int number;

    public CustomBgNumEvent(int number) {
        this.number = number;
    }
}

/*
 * Event object pairing an int pay type with a pay code string.
 */
package com.evrovex.diary.utils.rx;

/**
 * 订阅支付动作事件
 */
public class PayEvent {
    public int payType;
    public String payCode;

    public PayEvent(int payType, String payCode) {
        this.payType = payType;
        this.payCode = payCode;
    }
}

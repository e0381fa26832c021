/*
 * Flat result with result and business codes and messages, all strings.
 */
package com.evrovex.diary.network.entity;

public class LoginEntity {
    public String reCode;
    public String reMsg;
    public String busCode;
    public String busMsg;
}

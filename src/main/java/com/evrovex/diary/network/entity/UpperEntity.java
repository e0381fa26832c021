/*
 * Flat reply holding three code and message pairs as public strings.
 */
package com.evrovex.diary.network.entity;

public class UpperEntity {

    public String reCode;
    public String retCode;
    public String busCode;
    public String reMsg;
    public String retMsg;
    public String busMsg;
}

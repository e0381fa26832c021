/*
 * Serializable base for responses that carry reCode, reMsg, busCode and busMsg at the top level.
 * The fields are private with getters only, so they are filled by Gson through reflection and
 * cannot be set by callers.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private String reMsg;
    private String reCode;
    private String busCode;
    private String busMsg;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }
}

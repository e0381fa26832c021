/*
 * Holds a user's identity, set at construction with no setters. vip is neither a constructor
 * argument nor settable, so constructed objects report false unless the field is written directly.
 */
package com.evrovex.diary.bean;

import java.io.Serializable;

/**
 * A user as a dynamic or a like names it.
 */
public class UserBean implements Serializable {
    private String uid;
    private String nick;
    private String header;
    /**
     * Defaults to false and stays false for any UserBean built through the constructor.
     */
    private boolean vip;

    public UserBean(String uid, String nick, String header) {
        this.uid = uid;
        this.nick = nick;
        this.header = header;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getHeader() {
        return header;
    }

    public boolean isVip() {
        return vip;
    }
}

/*
 * Adds the VIP status, the message and a nested Mem (nick and header) to BaseEntity's fields, all
 * read-only here. status is a String, so a member check must compare text, and getMem returns null
 * when no Mem was set.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;

/**
 * The user's VIP state: status "1" is a member; msg tells until when.
 */
public class UserVipEntity extends BaseEntity {
    private String status;
    private String msg;
    private Mem mem;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Mem getMem() {
        return mem;
    }

    public static class Mem implements Serializable {
        private String nick;
        private String header;

        public String getNick() {
            return nick;
        }

        public String getHeader() {
            return header;
        }
    }
}

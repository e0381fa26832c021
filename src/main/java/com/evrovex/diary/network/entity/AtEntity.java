package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * A user named with @ in a comment being written, and where the name stands in the text.
 */
public class AtEntity implements Serializable {
    public String userId;
    public String userName;
    private int start;
    private int end;

    public AtEntity(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}

package com.evrovex.diary.bean;

/**
 * A hot search word; id is what the market searches by.
 */
public class KeyWordBean {
    private String id;
    private String keyword;

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }
}

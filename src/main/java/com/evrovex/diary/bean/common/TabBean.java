package com.evrovex.diary.bean.common;

/**
 * A tab of the user's page and the count shown on it.
 */
public class TabBean {
    private String key;
    private int value;

    public TabBean(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

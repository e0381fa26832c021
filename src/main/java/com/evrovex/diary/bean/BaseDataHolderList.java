package com.evrovex.diary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list that one screen hands to another. setData copies the given items, so a caller
 * clearing its own list afterwards does not empty this one; null empties it.
 */
public class BaseDataHolderList<T> {
    private final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }
}

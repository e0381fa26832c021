/*
 * Pairs a background picture path with a selected flag. Passing a null Boolean to the constructor
 * throws an exception when it is unboxed.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class CustomBgItem implements Serializable {
    public String pic;
    public boolean isSelect;

    public CustomBgItem(String path, Boolean isSelected){
        this.pic = path;
        this.isSelect = isSelected;
    }
}

/*
 * Event object carrying a list of selected image strings and an int type; the list reference is
 * kept, not copied.
 */
package com.evrovex.diary.utils.rx;

import java.util.ArrayList;

/**
 * 选择图片的事件
 */
public class ChooseImgEvent {

    public ArrayList<String> selectImgList;
    public int type;

    public ChooseImgEvent(ArrayList<String> selectImgList, int type) {
        this.selectImgList = selectImgList;
        this.type = type;
    }
}

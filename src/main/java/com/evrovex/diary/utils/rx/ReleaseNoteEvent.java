/*
 * Holds an isNew flag from the constructor and an emptyMsg flag that defaults to false.
 */
package com.evrovex.diary.utils.rx;

public class ReleaseNoteEvent {

    /**
     * 是否新的评论
     */
    public boolean isNew;
    /**
     * 是否没有内容和图片
     */
    public boolean emptyMsg = false;

    public ReleaseNoteEvent(boolean isNew) {
        this.isNew = isNew;
    }
}

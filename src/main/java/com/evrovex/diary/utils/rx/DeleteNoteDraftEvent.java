/*
 * Event object carrying a boxed Long id, which unlike a primitive may be null.
 */
package com.evrovex.diary.utils.rx;

/**
 * 删除笔记草稿的rxbus
 */
public class DeleteNoteDraftEvent {
    public Long id;

    public DeleteNoteDraftEvent(Long id) {
        this.id = id;
    }
}

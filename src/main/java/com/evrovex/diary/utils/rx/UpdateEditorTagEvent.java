/*
 * Pairs an int tag type, which has two named values, with a wildcard-typed list.
 */
package com.evrovex.diary.utils.rx;

import java.util.List;

/**
 * 日记编辑详情页更新标签内容
 */
public class UpdateEditorTagEvent {
    public final static int TAG_STICKER = 1;
    public final static int TAG_BG = 2;

    private int tagType;
    /**
     * Typed as List<?>, so elements come back as Object and callers must cast them; the list
     * accepts no additions except null.
     */
    private List<?> tagList;

    public UpdateEditorTagEvent(int tagType, List<?> tagList) {
        this.tagType = tagType;
        this.tagList = tagList;
    }

    public int getTagType() {
        return tagType;
    }

    public List<?> getTagList() {
        return tagList;
    }
}

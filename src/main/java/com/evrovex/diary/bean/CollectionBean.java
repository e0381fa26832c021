package com.evrovex.diary.bean;

import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.NoteDraftTable;

/**
 * A draft of either kind in one list: type "note" holds noteDraftTable, type "diary" diaryTable;
 * time orders the list.
 */
public class CollectionBean {
    public String type;
    public long time;
    public NoteDraftTable noteDraftTable;
    public DiaryTable diaryTable;

    public CollectionBean(String type, long time, NoteDraftTable noteDraftTable) {
        this.type = type;
        this.time = time;
        this.noteDraftTable = noteDraftTable;
    }

    public CollectionBean(String type, long time, DiaryTable diaryTable) {
        this.type = type;
        this.time = time;
        this.diaryTable = diaryTable;
    }
}

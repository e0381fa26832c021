/*
 * Process-wide list holder for diary table rows; getInstance returns the one instance that is
 * built when the class loads.
 */
package com.evrovex.diary.bean.common;

import com.evrovex.diary.bean.BaseDataHolderList;
import com.evrovex.diary.db.DiaryTable;

public class DraftDiaryBean extends BaseDataHolderList<DiaryTable>{

    public static DraftDiaryBean getInstance(){
        return HOLDER;
    }

    private static final DraftDiaryBean HOLDER = new DraftDiaryBean();
}

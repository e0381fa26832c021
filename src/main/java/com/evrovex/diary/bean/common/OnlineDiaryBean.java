/*
 * Process-wide list holder for entries of the online diary list; getInstance returns the one
 * instance built when the class loads.
 */
package com.evrovex.diary.bean.common;

import com.evrovex.diary.bean.BaseDataHolderList;
import com.evrovex.diary.network.entity.DiaryListEntity;

public class OnlineDiaryBean extends BaseDataHolderList<DiaryListEntity.DataBean> {
    public static OnlineDiaryBean getInstance() {
        return HOLDER;
    }

    private static final OnlineDiaryBean HOLDER = new OnlineDiaryBean();
}

/*
 * Lazily created process-wide list holder for font entries. getInstance is synchronized, so
 * concurrent first calls still build only one instance, and the private constructor stops other
 * code from making more.
 */
package com.evrovex.diary.bean.common;

import com.evrovex.diary.bean.BaseDataHolderList;
import com.evrovex.diary.network.entity.MyFontListEntity;

public class MyFontListBean extends BaseDataHolderList<MyFontListEntity.DataBean> {

    public static synchronized MyFontListBean getInstance() {
        if (instance == null) {
            instance = new MyFontListBean();
        }
        return instance;
    }

    private MyFontListBean() {
    }

    private static MyFontListBean instance;
}

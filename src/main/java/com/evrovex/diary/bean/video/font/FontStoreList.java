/*
 * Serializable list holder for video font entries; getInstance returns the single instance that is
 * built when the class loads.
 */
package com.evrovex.diary.bean.video.font;

import com.evrovex.diary.bean.BaseDataHolderList;

import java.io.Serializable;

public class FontStoreList  extends BaseDataHolderList<VideoFontBean>  implements Serializable {
    private static final FontStoreList HOLDER = new FontStoreList();

    public static FontStoreList getInstance(){
        return HOLDER;
    }
}

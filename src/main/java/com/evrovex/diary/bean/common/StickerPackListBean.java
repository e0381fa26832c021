/*
 * Lazily created process-wide list holder for sticker packs. getInstance is synchronized, so
 * racing first calls still create a single instance, and the private constructor keeps it the only
 * one.
 */
package com.evrovex.diary.bean.common;

import com.evrovex.diary.bean.BaseDataHolderList;
import com.evrovex.diary.bean.BrandDetailBean;

public class StickerPackListBean extends BaseDataHolderList<BrandDetailBean> {

    public static synchronized StickerPackListBean getInstance() {
        if (instance == null) {
            instance = new StickerPackListBean();
        }
        return instance;
    }

    private StickerPackListBean() {
    }

    private static StickerPackListBean instance;
}

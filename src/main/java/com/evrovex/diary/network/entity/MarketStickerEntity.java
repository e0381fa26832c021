/*
 * Gson model of the sticker market answer: a top-level list of StickerDataBean items and a list of
 * key and value tags.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.StickerDataBean;

import java.io.Serializable;
import java.util.List;

public class MarketStickerEntity extends BaseEntity {
    /**
     * Public as well as having a getter.
     */
    public List<StickerDataBean> data;
    private List<TagBean> tag;

    public List<StickerDataBean> getData() {
        return data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public static class TagBean implements Serializable {
        private String key;
        private String value;
        /**
         * Public and without a getter, unlike key and value.
         */
        public String isclassic;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

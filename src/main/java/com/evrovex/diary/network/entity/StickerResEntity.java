/*
 * Holds a Serializable reply of sticker data and tag lists, plus a total and codes.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.StickerDataBean;

import java.io.Serializable;
import java.util.List;

public class StickerResEntity implements Serializable {
    public List<StickerDataBean> data;

    public List<TagBean> tag;

    public int total;

    public static class TagBean  implements Serializable{
        public String key;
        public String value;

        public String isclassic;

        /**
         * Fills only key and value, so isclassic stays null; with this constructor declared,
         * TagBean has no no-argument constructor.
         */
        public TagBean(String key, String value) {

            this.key = key;
            this.value = value;
        }
    }

    public String reCode;
    public String reMsg;
}

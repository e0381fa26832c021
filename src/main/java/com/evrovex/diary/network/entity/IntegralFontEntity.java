/*
 * Gson model of the font-list answer: a business code and message plus a list of fonts. Each font
 * has fid, fmd5, name, description, images, price, tips and comp, plus two flags. The font fields
 * are public, and most also have getters. isbuy and isDownloading are state that code may change
 * after parsing.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralFontEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        /**
         * Null when the answer has no fontList key.
         */
        private List<FontListBean> fontList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<FontListBean> getFontList() {
            return fontList;
        }

        public static class FontListBean implements Serializable {
            public String fid;
            public String fmd5;
            public String name;
            public String desc;
            public String img;
            public String rimg;
            /**
             * price is kept as the text sent, not as a number.
             */
            public String price;
            /**
             * tips has no getter and is read from the public field.
             */
            public String tips;
            public String comp;
            public boolean isbuy;
            /**
             * Stays false unless the JSON carries the key; it has no accessors.
             */
            public boolean isDownloading;

            public String getFid() {
                return fid;
            }

            public String getFmd5() {
                return fmd5;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getRimg() {
                return rimg;
            }

            public String getPrice() {
                return price;
            }

            public String getComp() {
                return comp;
            }

            /**
             * With setIsbuy a font can be marked bought in place, without fetching the list again.
             */
            public boolean isIsbuy() {
                return isbuy;
            }

            public void setIsbuy(boolean isbuy) {
                this.isbuy = isbuy;
            }
        }
    }
}

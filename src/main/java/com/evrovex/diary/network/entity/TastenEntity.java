/*
 * Describes grouped diary listings: the reply extends BaseEntity and holds a list of taste groups,
 * each with titles, display kinds, a total count and its own list of diary entries. Nearly
 * everything is read-only through getters; the one value a caller may change is an entry's image,
 * through setImg or its public field.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class TastenEntity extends BaseEntity {
    private List<TasteListBean> tasteList;

    public List<TasteListBean> getTasteList() {
        return tasteList;
    }

    public static class TasteListBean implements Serializable {
        private String tasteId;
        private String title;
        private String shortTitle;
        private String showCate;
        private String showType;
        /**
         * An int, so 0 when absent; it is a count sent by the reply, and nothing here ties it to
         * diaryList's size.
         */
        private int totalNum;
        private List<DiaryListBean> diaryList;

        public String getTasteId() {
            return tasteId;
        }

        public String getTitle() {
            return title;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public String getShowCate() {
            return showCate;
        }

        public String getShowType() {
            return showType;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public List<DiaryListBean> getDiaryList() {
            return diaryList;
        }

        public static class DiaryListBean implements Serializable {
            private String relaCode;
            private String showCate;
            private String showType;
            private String cate;
            private String title;
            private String header;
            /**
             * Public, unlike its siblings, and also written by setImg, so two paths can change it
             * and both show in getImg.
             */
            public String img;
            /**
             * Page size as ints that default to 0; a caller computing a scale from them must check
             * for zero first.
             */
            private int pageWidth;
            private int pageHeight;
            private int zan;
            /**
             * Read through isIszan; neither this flag nor zan has a setter.
             */
            private boolean iszan;

            public String getRelaCode() {
                return relaCode;
            }

            public String getShowCate() {
                return showCate;
            }

            public String getShowType() {
                return showType;
            }

            public String getCate() {
                return cate;
            }

            public String getTitle() {
                return title;
            }

            public String getHeader() {
                return header;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getPageWidth() {
                return pageWidth;
            }

            public int getPageHeight() {
                return pageHeight;
            }

            public int getZan() {
                return zan;
            }

            public boolean isIszan() {
                return iszan;
            }
        }
    }
}

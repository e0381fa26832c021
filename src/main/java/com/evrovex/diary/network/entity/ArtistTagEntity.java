/*
 * Response wrapper listing three tag groups inside data: cateTag, priceTag and styleTag. Each
 * entry is a tagCode and tagName pair, and style tags also carry isSelected.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ArtistTagEntity {


    /**
     * data : {"cateTag":[{"tagCode":"DRAFT","tagName":"草稿"}],"priceTag":[{"tagCode":"DRAFT","tagName":"草稿"}],
     * "styleTag":[{"tagCode":"DRAFT","tagName":"草稿","isSelected":false}],"busCode":"S0000","busMsg":"添加/修改相册成功"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * cateTag : [{"tagCode":"DRAFT","tagName":"草稿"}]
         * priceTag : [{"tagCode":"DRAFT","tagName":"草稿"}]
         * styleTag : [{"tagCode":"DRAFT","tagName":"草稿","isSelected":false}]
         * busCode : S0000
         * busMsg : 添加/修改相册成功
         */

        public String busCode;
        public String busMsg;
        public List<CateTagBean> cateTag;
        public List<PriceTagBean> priceTag;
        public List<StyleTagBean> styleTag;

        /**
         * CateTagBean and PriceTagBean have identical fields but are separate types, so a list of
         * one cannot be assigned to a field of the other.
         */
        public static class CateTagBean {
            /**
             * tagCode : DRAFT
             * tagName : 草稿
             */

            public String tagCode;
            public String tagName;
        }

        public static class PriceTagBean {
            /**
             * tagCode : DRAFT
             * tagName : 草稿
             */

            public String tagCode;
            public String tagName;
        }

        /**
         * Only style tags carry a selection flag; the other two groups have none.
         */
        public static class StyleTagBean {
            /**
             * tagCode : DRAFT
             * tagName : 草稿
             * isSelected : false
             */

            public String tagCode;
            public String tagName;
            /**
             * isSelected is a boolean, so it reads as false when the server omits it. Gson matches
             * it by the exact key isSelected.
             */
            public boolean isSelected;
        }
    }
}

/*
 * Holds a reply whose data lists album themes with ids, names, a cover id and image fields.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class SharingDiaryBookThemeEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<AlbumThemeBean> albumThemeList;

        public static class AlbumThemeBean {

            public String themeId;
            public String themeName;
            public String albumImgName;
            /**
             * isSelect starts false on each new theme entry until code sets it.
             */
            public boolean isSelect;
            public String coverId;
            public String albumImgUrl;
        }
    }
}

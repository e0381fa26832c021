/*
 * Holds a result code, message, total and a list of DataBean tracks.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class MusicListEntity {

    public String reCode;
    public String reMsg;
    public int total;

    public List<DataBean> data;

    public static class DataBean {
        /**
         * DataBean's only constructor sets all five fields in one call, so new DataBean() does not
         * compile and every caller must pass id, musicres, name, playurl and isPlay.
         */
        public DataBean(String id, String musicres, String name, String playurl, boolean isPlay) {
            this.id = id;
            this.musicres = musicres;
            this.name = name;
            this.playurl = playurl;
            this.isPlay = isPlay;
        }

        public String id;
        public String musicres;
        public String name;
        public String playurl;
        public boolean isPlay;

    }

}

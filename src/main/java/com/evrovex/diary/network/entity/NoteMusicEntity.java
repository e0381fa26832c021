/*
 * Extends BaseEntity with a private musicList of MusicListBean entries reached through a getter
 * and setter. Each MusicListBean holds five descriptive strings, two boolean state flags and two
 * more strings, each behind a plain accessor pair that stores and returns the value unchanged.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class NoteMusicEntity extends BaseEntity {

    /**
     * getMusicList returns the stored reference and setMusicList stores the caller's list without
     * copying; the field is null until set.
     */
    private List<MusicListBean> musicList;

    public List<MusicListBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicListBean> musicList) {
        this.musicList = musicList;
    }

    public static class MusicListBean {
        private String md5;
        private String musicName;
        private String musicCode;
        private String musicRes;
        private String playUrl;

        /**
         * isDownLoad and isPlaying start false; their accessors are isDownLoad/setDownLoad and
         * isPlaying/setPlaying, so bean-style tools see the properties as downLoad and playing,
         * not isDownLoad or isPlaying.
         */
        private boolean isDownLoad;
        private boolean isPlaying;
        private String localUrl;
        private String style;

        public String getMusicCode() {
            return musicCode;
        }

        public void setMusicCode(String musicCode) {
            this.musicCode = musicCode;
        }

        public String getMusicName() {
            return musicName;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public String getMusicRes() {
            return musicRes;
        }

        public void setMusicRes(String musicRes) {
            this.musicRes = musicRes;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }
        public boolean isDownLoad() {
            return isDownLoad;
        }

        public void setDownLoad(boolean downLoad) {
            isDownLoad = downLoad;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}

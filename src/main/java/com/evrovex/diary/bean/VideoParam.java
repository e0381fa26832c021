/*
 * Bundles the settings of one video edit (crop window, music choice and start, volumes, filter,
 * text size, effects and font list) into a Serializable object built through the nested Builder.
 * Each Builder method stores one value and returns the same Builder, so calls can be chained.
 * build() copies every field into a new VideoParam through the package-private constructor. Fields
 * that are never set keep Java's defaults: 0, 0L, 0f, false or null.
 */
package com.evrovex.diary.bean;

import com.evrovex.diary.bean.video.font.VideoFontBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频属性封装类
 */
public class VideoParam implements Serializable {

    /**
     * Pinned at 1, so instances written earlier can still be read after compatible changes to the
     * class. Any MusicParam, Filterparam or VideoFontBean reachable from these fields must also be
     * Serializable, or writing the object throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    public long cropStartTime;
    public long cropEndTime;
    public int musicPos;//音乐ID
    public int musicVolume;//音乐音量
    /**
     * Filled from the Builder's mOriginalVolume, which originalVolume() sets.
     */
    public int mOriginVolume;//原声音量
    public int filterPos;//滤镜或滤镜音乐ID
    public String videoJsonPath;
    public float textSize;
    public int musicStartTime;
    public long mOriginDuration;
    public MusicParam musicEffect;
    public Filterparam filterEffect;
    /**
     * Shares the list passed to the Builder; neither build() nor the constructor copies it.
     */
    public List<VideoFontBean> fontList;
    /**
     * 是否已经合成过当前视频
     */
    public boolean isCompose = false;

    /**
     * Package-private, so code outside this package can create instances only through
     * Builder.build(). The field initializer first sets isCompose to false, and this copy then
     * overwrites it with the Builder's value.
     */
    VideoParam(Builder builder) {
        cropStartTime = builder.cropStartTime;
        cropEndTime = builder.cropEndTime;
        musicPos = builder.musicPos;
        musicVolume = builder.musicVolume;
        mOriginVolume = builder.mOriginalVolume;
        filterPos = builder.filterPos;
        videoJsonPath = builder.videoJsonPath;
        textSize = builder.textSize;
        musicStartTime = builder.musicStartTime;
        mOriginDuration = builder.mOriginDuration;
        musicEffect = builder.musicEffect;
        filterEffect = builder.filterEffect;
        fontList = builder.fontList;
        isCompose = builder.isCompose;
    }


    /**
     * build() does not reset the Builder, so a second build() after more setter calls returns a
     * new VideoParam that still carries the earlier values.
     */
    public static class Builder {

        long cropStartTime;
        long cropEndTime;
        int musicPos;
        int musicVolume;
        int mOriginalVolume;
        int filterPos;
        String videoJsonPath;
        float textSize;
        int musicStartTime;
        long mOriginDuration;
        MusicParam musicEffect;
        Filterparam filterEffect;
        List<VideoFontBean> fontList;
        boolean isCompose;

        public Builder jsonPath(String json) {
            videoJsonPath = json;
            return this;
        }

        public Builder cropStart(long startTime) {
            cropStartTime = startTime;
            return this;
        }

        public Builder cropEnd(long endTime) {
            cropEndTime = endTime;
            return this;
        }

        public Builder musicPositon(int pos) {
            musicPos = pos;
            return this;
        }

        public Builder musicVol(int Vol) {
            musicVolume = Vol;
            return this;
        }

        public Builder originalVolume(int Vol) {
            mOriginalVolume = Vol;
            return this;
        }

        public Builder filterPosition(int pos) {
            filterPos = pos;
            return this;
        }

        public Builder txtSize(float size) {
            textSize = size;
            return this;
        }

        /**
         * Takes an int, while the crop and duration times are longs.
         */
        public Builder musicStart(int time) {
            musicStartTime = time;
            return this;
        }

        public Builder originDuration(long time) {
            mOriginDuration = time;
            return this;
        }

        public Builder musicEffect(MusicParam e) {
            musicEffect = e;
            return this;
        }

        public Builder filterEffect(Filterparam e) {
            filterEffect = e;
            return this;
        }

        public Builder videoFontList(List<VideoFontBean> list) {
            fontList = list;
            return this;
        }

        public Builder isCompose(boolean value) {
            isCompose = value;
            return this;
        }

        /**
         * Each call creates a new VideoParam. Mutable objects such as the effects and the font
         * list are shared with the Builder, not copied.
         */
        public VideoParam build() {
            return new VideoParam(this);
        }

    }
}

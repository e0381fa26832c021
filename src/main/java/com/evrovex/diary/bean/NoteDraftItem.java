/*
 * Holds one locally saved diary draft, picture-based or video-based depending on which constructor
 * creates it; neither constructor sets title or interest.
 */
package com.evrovex.diary.bean;

import java.util.ArrayList;

/**
 * 本地草稿箱日记数据
 */
public class NoteDraftItem {
    public String type;
    public ArrayList<String> picList;
    public String content;
    public long saveTime;
    public String title;
    public String interest;
    public ArrayList<Integer> widthList;
    public ArrayList<Integer> heightList;
    public String videoPath;
    public String mVideoImg;
    public VideoParam videoParam;
    public boolean isOnline;//是否是线上的草稿
    public String videoId;
    public String nid;

    /**
     * Picture draft: the picture list and the width and height lists are stored as given.
     * videoPath ends up null, videoId is empty, and the video image and VideoParam stay null.
     */
    public NoteDraftItem(String type, ArrayList<String> picList, String content, long saveTime,
                         ArrayList<Integer> widthList, ArrayList<Integer> heightList, String nid, boolean isOnline) {
        this.type = type;
        this.picList = picList;
        this.content = content;
        this.saveTime = saveTime;
        this.widthList = widthList;
        this.heightList = heightList;
        this.videoPath = "";
        this.videoPath = null;
        this.isOnline = isOnline;
        this.videoId = "";
        this.nid = nid;
    }

    /**
     * Video draft: keeps the video path, cover image, VideoParam and video id, and sets picList,
     * widthList and heightList to null.
     */
    public NoteDraftItem(String type, String videoPath, String content, long saveTime,
                         String videoImg, VideoParam videoParam, boolean isOnline, String videoId, String nid) {
        this.type = type;
        this.videoPath = videoPath;
        this.content = content;
        this.saveTime = saveTime;
        this.mVideoImg = videoImg;
        this.videoParam = videoParam;
        this.picList = null;
        this.widthList = null;
        this.heightList = null;
        this.isOnline = isOnline;
        this.videoId = videoId;
        this.nid = nid;
    }

}

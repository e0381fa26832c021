/*
 * Event object carrying one image string in a public field, unchecked.
 */
package com.evrovex.diary.utils.rx;

/**
 * 首页头像信息改变的事件
 */
public class ArtistImgEvent {

    public String img;

    public ArtistImgEvent(String img) {
        this.img = img;
    }
}

package com.evrovex.diary.utils.rx;

/**
 * 点击歌曲的rxbus
 */
public class PlayMusicEvent {
}

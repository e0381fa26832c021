/*
 * Carries no fields; the class itself is the whole message.
 */
package com.evrovex.diary.utils.rx;

/**
 * 保存绿洲背景
 */
public class SaveArtistCustomBgEvent {
    public SaveArtistCustomBgEvent() {
    }
}

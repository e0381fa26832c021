/*
 * Adds one read-only string, the play address, to BaseEntity.
 */
package com.evrovex.diary.network.entity;

public class VideoDetailEntity extends BaseEntity {
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}

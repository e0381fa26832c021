package com.evrovex.diary.widget.video.base;

/**
 * A video picked for editing: its file, and the span to use in ms.
 */
public class MediaInfo {
    public String filePath;
    public int startTime;
    public int duration;
}

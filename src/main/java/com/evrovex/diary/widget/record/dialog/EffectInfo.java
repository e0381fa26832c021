package com.evrovex.diary.widget.record.dialog;

import com.evrovex.diary.widget.video.effects.control.UIEditorPage;

/**
 * One effect the user picked on the recording or editing screens: its page (filter, music,
 * caption...), the resource path and, for music, the time spans and mix weight.
 */
public class EffectInfo {
    public UIEditorPage type;
    public int id;
    private String path;
    /** Font file of a caption. */
    public String fontPath;
    /** Span of the video the effect covers, in ms. */
    public int startTime;
    public int endTime;
    /** Span of the music track that is used, in ms. */
    public long streamStartTime;
    public long streamEndTime;
    /** Music volume against the original sound, 0..100. */
    public int musicWeight;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

// Stand-in for the Aliyun short-video SDK: the recorded clips of a session and their limits.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {
    void setMaxDuration(int maxDurationMs);

    void setMinDuration(int minDurationMs);

    /** Total length of the kept clips, in milliseconds. */
    int getDuration();

    /** Drops the last kept clip. */
    void deletePart();
}

/*
 * Event object holding an int volume behind the getmVolume and setmVolume accessors; the value is
 * stored without clamping to any range.
 */
package com.evrovex.diary.utils.rx;

public class ChangeMusicVolumeEvent {

    private int mVolume;

    public ChangeMusicVolumeEvent(int volume) {
        mVolume = volume;
    }

    public int getmVolume() {
        return mVolume;
    }

    public void setmVolume(int mVolume) {
        this.mVolume = mVolume;
    }
}

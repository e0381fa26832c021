/*
 * Event object pairing a diary id string with an int download count.
 */
package com.evrovex.diary.utils.rx;

public class DownloadNumEvent {
    public String diaryid;
    public int downloadNum;

    public DownloadNumEvent(String diaryid, int downloadNum) {
        this.diaryid = diaryid;
        this.downloadNum = downloadNum;
    }
}

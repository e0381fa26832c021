/*
 * Plain public holder for an item id, its download flag and an integer type.
 */
package com.evrovex.diary.adapter;

public class DownloadMessage {
    public String id;
    public Boolean isDownload;
    public int type;

    public DownloadMessage(String id, Boolean isDownload, int type) {
        this.id = id;
        this.isDownload = isDownload;
        this.type = type;
    }
}

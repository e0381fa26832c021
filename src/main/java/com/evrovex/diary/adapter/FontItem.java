/*
 * Holds one font's data: id, unlock type, image sign, name, download value, size, and whether it
 * is downloaded and in use. It implements Serializable, so it can be written out as a whole.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class FontItem implements Serializable {
    public String id;
    public String unlockType;
    public String imageSign;
    public String name;
    public String download;
    public String size;
    public boolean isDownload;
    public boolean isUsed;

    public FontItem(String id, String unlockType, String imageSign, String name, String download, String size,
                    boolean isDownload, boolean isUsed) {
        this.id = id;
        this.unlockType = unlockType;
        this.imageSign = imageSign;
        this.name = name;
        this.download = download;
        this.size = size;
        this.isDownload = isDownload;
        this.isUsed = isUsed;
    }

    /**
     * Sets only download. The other strings stay null, and isDownload and isUsed stay false.
     */
    public FontItem(String download) {
        this.download = download;
    }

}

// Stand-in for EasyPhotos' photo entry: one picture or video from the device's media store.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {

    public String name;
    public String path;
    /** Last change, in seconds. */
    public long time;
    public int width;
    public int height;
    public long size;
    /** Length in milliseconds, 0 for a picture. */
    public long duration;
    public String type;
    public boolean selected;
    public boolean selectedOriginal;

    public Photo(String name, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }
}

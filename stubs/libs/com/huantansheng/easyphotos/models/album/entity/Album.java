// Stand-in for EasyPhotos' album set: the albums by name, in the order they were added.
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Album {

    public final ArrayList<AlbumItem> albumItems = new ArrayList<>();
    private final LinkedHashMap<String, AlbumItem> mByName = new LinkedHashMap<>();

    /** Adds an album under the name unless one exists already. */
    public void addAlbumItem(String name, String folderPath, String coverImagePath) {
        if (!mByName.containsKey(name)) {
            AlbumItem item = new AlbumItem(name, folderPath, coverImagePath);
            mByName.put(name, item);
            albumItems.add(item);
        }
    }

    public AlbumItem getAlbumItem(String name) {
        return mByName.get(name);
    }

    public AlbumItem getAlbumItem(int index) {
        return albumItems.get(index);
    }

    public void clear() {
        albumItems.clear();
        mByName.clear();
    }
}

// Stand-in for an EasyPhotos album: a named folder (or the all-media album) and its photos.
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;

public class AlbumItem {

    public String name;
    public String folderPath;
    public String coverImagePath;
    public ArrayList<Photo> photos = new ArrayList<>();

    AlbumItem(String name, String folderPath, String coverImagePath) {
        this.name = name;
        this.folderPath = folderPath;
        this.coverImagePath = coverImagePath;
    }

    public void addImageItem(Photo photo) {
        photos.add(photo);
    }

    /** Inserts the photo at the index; a photo put first also becomes the cover. */
    public void addImageItem(int index, Photo photo) {
        photos.add(index, photo);
        if (index == 0) {
            coverImagePath = photo.path;
        }
    }
}

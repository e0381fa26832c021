/*
 * Serializable pair of an image path and an integer id, both set by its constructor.
 */
package com.evrovex.diary.adapter;

import java.io.Serializable;

public class UploadImageItem implements Serializable {
    public int id;
    public String imagepath;

    public UploadImageItem(String imagepath, int id) {
        this.imagepath = imagepath;
        this.id = id;
    }
}

package com.evrovex.diary.bean;

import java.io.File;

/**
 * A video file found on the device, with the path of its thumbnail.
 */
public class FilePic extends File {
    public String thumbImgPath;

    public FilePic(String pathname) {
        super(pathname);
    }
}

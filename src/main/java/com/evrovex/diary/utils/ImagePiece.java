package com.evrovex.diary.utils;

import android.graphics.Bitmap;

/**
 * One piece of a split picture and its place in the order of pieces.
 */
public class ImagePiece {
    public int index;
    public Bitmap bitmap;
}

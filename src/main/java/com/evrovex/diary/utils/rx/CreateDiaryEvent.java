/*
 * Event object reporting the state of diary creation with the uploaded image items, a page number
 * and the diary's width and height.
 */
package com.evrovex.diary.utils.rx;

import com.evrovex.diary.adapter.UploadImageItem;

import java.util.ArrayList;

public class CreateDiaryEvent {

    public static final int CREATE_IN = 0;
    public static final int CREATE_SUCCESS = 1;
    public static final int CREATE_FAIL = 2;

    /**
     * Holds one of CREATE_IN, CREATE_SUCCESS or CREATE_FAIL (0, 1, 2); the constructor does not
     * check that the value is one of them.
     */
    public int createDiaryStatus;

    public ArrayList<UploadImageItem> imagePaths;

    public int page;
    public int diaryWidth;
    public int diaryHeight;

    public CreateDiaryEvent(int createDiaryStatus, ArrayList<UploadImageItem> imagePaths, int page, int diaryWidth, int diaryHeight) {
        this.createDiaryStatus = createDiaryStatus;
        this.imagePaths = imagePaths;
        this.page = page;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
    }
}

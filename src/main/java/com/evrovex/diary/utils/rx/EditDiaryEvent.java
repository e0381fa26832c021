/*
 * Event object carrying an int position together with four strings: title, date, content and
 * interest. All five are public and set once by the constructor, with no null or range checks.
 */
package com.evrovex.diary.utils.rx;

/**
 * 图书编辑的rxbus
 */
public class EditDiaryEvent {
    public int position;
    public String title;
    public String date;
    public String content;
    public String interest;

    public EditDiaryEvent(int position, String title, String date, String content, String interest) {
        this.position = position;
        this.title = title;
        this.date = date;
        this.content = content;
        this.interest = interest;
    }
}

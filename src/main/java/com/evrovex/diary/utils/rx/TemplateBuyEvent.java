/*
 * Holds one int position; nothing here checks it against any list size.
 */
package com.evrovex.diary.utils.rx;

public class TemplateBuyEvent {

    public int position;

    public TemplateBuyEvent(int position) {
        this.position = position;
    }
}

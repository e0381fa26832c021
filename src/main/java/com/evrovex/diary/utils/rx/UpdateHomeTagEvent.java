/*
 * Holds one int position in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class UpdateHomeTagEvent {

    public int position;

    public UpdateHomeTagEvent(int position) {
        this.position = position;
    }


}

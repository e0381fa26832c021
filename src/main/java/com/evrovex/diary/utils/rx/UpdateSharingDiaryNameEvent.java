/*
 * Holds one name string in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class UpdateSharingDiaryNameEvent {

    public String name;

    public UpdateSharingDiaryNameEvent(String name) {
        this.name = name;
    }
}

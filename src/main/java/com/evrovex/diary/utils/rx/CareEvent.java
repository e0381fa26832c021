/*
 * Event object pairing a user id string with whether that user is cared; the userId argument lands
 * in field userid.
 */
package com.evrovex.diary.utils.rx;

public class CareEvent {
    public String userid;
    public boolean isCared;

    public CareEvent(String userId, boolean isCared) {
        this.userid = userId;
        this.isCared = isCared;
    }
}

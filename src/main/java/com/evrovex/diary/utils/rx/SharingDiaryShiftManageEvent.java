/*
 * Holds one adminId string in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class SharingDiaryShiftManageEvent {

    public String adminId;

    public SharingDiaryShiftManageEvent(String adminId) {
        this.adminId = adminId;
    }
}

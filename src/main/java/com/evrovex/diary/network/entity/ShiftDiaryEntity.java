/*
 * Carries only reCode and reMsg, with no data payload.
 */
package com.evrovex.diary.network.entity;

public class ShiftDiaryEntity {

    public String reCode;
    public String reMsg;
}

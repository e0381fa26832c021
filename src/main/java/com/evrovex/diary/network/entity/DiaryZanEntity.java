/*
 * Carries only the reCode and reMsg status strings.
 */
package com.evrovex.diary.network.entity;

/**
 * 点赞
 */

public class DiaryZanEntity {

    public String reCode;
    public String reMsg;
}

/*
 * Carries only the reCode and reMsg status strings, with no data field.
 */
package com.evrovex.diary.network.entity;

/**
 * 日记推荐
 */
public class DiaryRecommendEntity {

    public String reCode;
    public String reMsg;

}

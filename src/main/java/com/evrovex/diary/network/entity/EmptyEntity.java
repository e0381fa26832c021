/*
 * Carries only the reCode and reMsg status strings, with no payload.
 */
package com.evrovex.diary.network.entity;

/**
 * 空实体类
 */

public class EmptyEntity {

    public String reCode;
    public String reMsg;
}

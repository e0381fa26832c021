/*
 * Status-only response with just reCode and reMsg and no data field.
 */
package com.evrovex.diary.network.entity;

public class DeleteDiaryBookEntity {
    /**
     * reCode : 0
     * reMsg : 成功
     */

    public String reCode;
    public String reMsg;
}

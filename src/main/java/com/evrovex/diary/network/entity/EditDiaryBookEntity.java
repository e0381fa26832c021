/*
 * Carries the status strings plus an albumId string.
 */
package com.evrovex.diary.network.entity;

/**
 * 添加和修改日记到书籍
 */

public class EditDiaryBookEntity {

    public String reCode;
    public String reMsg;
    public String albumId;
}

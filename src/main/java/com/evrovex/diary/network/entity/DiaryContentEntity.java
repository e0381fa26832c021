/*
 * Wraps a single content string in a Serializable holder that is set through its one constructor.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * 内容实体类
 */

public class DiaryContentEntity implements Serializable {
    public String content;

    public DiaryContentEntity(String content) {
        this.content = content;
    }
}

/*
 * Wraps only a private reCode behind a getter and a setter.
 */
package com.evrovex.diary.network.entity;

public class ShareSuccessEntity {

    private String reCode;

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getReCode() {
        return reCode;
    }
}

/*
 * Holds one password string in a public, mutable field.
 */
package com.evrovex.diary.utils.rx;

public class SetPwdSuccessEvent {

    public String pwd;

    public SetPwdSuccessEvent(String pwd) {
        this.pwd = pwd;
    }
}

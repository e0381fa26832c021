/*
 * Event object carrying a bound account's type string and nickname, both public and mutable.
 */
package com.evrovex.diary.utils.rx;

public class AccountBindEvent {
    public String type;
    public String nickname;

    public AccountBindEvent(String type, String nickname) {
        this.type = type;
        this.nickname = nickname;
    }
}

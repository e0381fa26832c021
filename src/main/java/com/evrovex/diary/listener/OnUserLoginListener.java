/*
 * Callback for a finished login, receiving the message it produced.
 */
package com.evrovex.diary.listener;

public interface OnUserLoginListener {
    void loginSuccess(String msg);
}

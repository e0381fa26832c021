/*
 * Callback that reports a window gaining or losing input focus.
 */
package com.evrovex.diary.interfaceListener;

public interface IOnFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}

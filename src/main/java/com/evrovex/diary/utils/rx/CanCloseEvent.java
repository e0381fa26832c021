/*
 * Event object wrapping one boolean full-screen flag behind a getter and setter, so a receiver can
 * read or change it after construction.
 */
package com.evrovex.diary.utils.rx;

public class CanCloseEvent {

    private boolean isFullScreen;

    public CanCloseEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }
}

/*
 * Argument-free callback fired when the active tab changes.
 */
package com.evrovex.diary.widget.video.effects.control;

/**
 * Tab发生变换监听
 */
public interface OnTabChangeListener {
    void onTabChange();
}

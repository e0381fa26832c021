package com.evrovex.diary.listener;

/**
 * Hands a page's drag values on to the screen that holds the pages.
 */
public interface OnDragListener {
    void listener(int startPosition, int endPosition);
}

package com.evrovex.diary.listener;

/**
 * A child page's pull-down header moved: offset and the header's maximum drag height.
 */
public interface OnChildDragListener {
    void listener(int startPosition, int endPosition);
}

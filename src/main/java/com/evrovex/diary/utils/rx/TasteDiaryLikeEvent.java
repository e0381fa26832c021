/*
 * Holds one isLike flag in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class TasteDiaryLikeEvent {

    public boolean isLike;

    public TasteDiaryLikeEvent(boolean isLike) {
        this.isLike = isLike;
    }
}

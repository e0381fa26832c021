/*
 * Holds a single int score in a public, mutable field.
 */
package com.evrovex.diary.utils.rx;

public class ScoreChangeEvent {
    public int score;

    public ScoreChangeEvent(int score) {
        this.score = score;
    }
}

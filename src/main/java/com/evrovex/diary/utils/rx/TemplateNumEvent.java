/*
 * Holds one int number in a public field set by the constructor.
 */
package com.evrovex.diary.utils.rx;

public class TemplateNumEvent {
    public int number;

    public TemplateNumEvent(int number) {
        this.number = number;
    }
}

package com.evrovex.diary.utils.rx;

public class TemplateDetailFontPaySuccessEvent {
    /**
     * -1 remains when the no-argument constructor is used, marking that no position was given.
     */
    public int position = -1;

    public TemplateDetailFontPaySuccessEvent() {
    }

    public TemplateDetailFontPaySuccessEvent(int position) {
        this.position = position;
    }
}

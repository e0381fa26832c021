package com.evrovex.diary.utils.rx;

public class TemplateDetailFontPaySuccessEvent {
    /**
     * -1 remains when the no-argument constructor is used, marking that no position was given.
     */
    public int position = -1;
    /**
     * The bought font's fid, so a listener marks the font at position only when it is that font.
     */
    public String fid;

    public TemplateDetailFontPaySuccessEvent() {
    }

    public TemplateDetailFontPaySuccessEvent(int position, String fid) {
        this.position = position;
        this.fid = fid;
    }
}

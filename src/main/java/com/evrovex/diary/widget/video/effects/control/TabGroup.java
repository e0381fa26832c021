package com.evrovex.diary.widget.video.effects.control;

/**
 * The editor's row of tabs; a checked tab is reported by its id.
 */
public class TabGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabGroup tabGroup, int tabId);
    }
}

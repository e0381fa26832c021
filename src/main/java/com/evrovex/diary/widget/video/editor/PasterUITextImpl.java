package com.evrovex.diary.widget.video.editor;

/**
 * A plain text overlay on the video; it belongs to the caption page.
 */
public class PasterUITextImpl extends AbstractPasterUISimpleImpl {
}

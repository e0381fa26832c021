package com.evrovex.diary.widget.video.editor;

/**
 * A caption overlay (text on a styled bubble) on the video; it belongs to the caption page.
 */
public class PasterUICaptionImpl extends AbstractPasterUISimpleImpl {
}

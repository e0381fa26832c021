package com.evrovex.diary.widget.video.editor;

/**
 * A sticker-like overlay the editor places on the video (text or caption). The choosers ask, by
 * its kind, whether an overlay belongs to their page.
 */
public abstract class AbstractPasterUISimpleImpl {
}

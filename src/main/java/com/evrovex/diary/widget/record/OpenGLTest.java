package com.evrovex.diary.widget.record;

/**
 * Place for processing the recorder's preview textures before they are drawn. The recorder's
 * texture callback only declares one; preview textures pass through unchanged.
 */
public class OpenGLTest {
}

package com.evrovex.diary.widget.record;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 * This view can also be used to capture touch events, such as a user
 * interacting with drawn objects.
 */
public class DemoGLSurfaceView extends GLSurfaceView {

    public DemoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors set the same flags: every GL call is checked for an error and logged.
        setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
    }

    public DemoGLSurfaceView(Context context) {
        super(context);
        setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
    }

    /**
     * Sizes the viewport to the whole surface on each size change and clears colour and depth
     * every frame.
     */
    class DemoRenderer implements GLSurfaceView.Renderer {
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        }

        public void onSurfaceChanged(GL10 gl, int w, int h) {
            gl.glViewport(0, 0, w, h);
        }

        public void onDrawFrame(GL10 gl) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        }
    }

    public boolean onTouchEvent(final MotionEvent event) {

        // Touch handling is queued to run on the GL thread; returning true consumes every touch
        // event.
        queueEvent(new Runnable() {
            public void run() {

            }
        });

        return true;
    }

    DemoRenderer mRenderer;
}

// Stand-in for the JiaoZi video player view: a TextureView showing the shared MediaPlayer of
// JZMediaManager, with a start button that starts, pauses and resumes it.
package cn.jzvd;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Jzvd extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 1;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    public ImageView startButton;
    public TextureView textureView;
    public JZDataSource jzDataSource;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public int currentState = CURRENT_STATE_NORMAL;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource dataSource, int screen) {
        if (JZMediaManager.instance().currentPlayer == this) {
            JZMediaManager.instance().release();
        }
        jzDataSource = dataSource;
        currentScreen = screen;
        onStateNormal();
    }

    @Override
    public void onClick(View v) {
        // A start tap with no data source or URL does nothing at all here, whereas JiaoZi shows a
        // short no-URL message to the user.
        if (v != startButton || jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        JZMediaManager manager = JZMediaManager.instance();
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                manager.mediaPlayer.pause();
                onStatePause();
                break;
            case CURRENT_STATE_PAUSE:
                manager.mediaPlayer.start();
                onStatePlaying();
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                startVideo();
                break;
        }
    }

    /** Releases whatever plays and prepares this view's current URL; playback starts when ready. */
    public void startVideo() {
        JZMediaManager manager = JZMediaManager.instance();
        manager.release();
        try {
            manager.prepare(getContext(), this, jzDataSource);
            if (textureView.isAvailable()) {
                manager.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            setState(CURRENT_STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            manager.release();
            onStateError();
        }
    }

    /** Called when the playing video reports its size (see JZMediaManager.currentVideoWidth). */
    public void onVideoSizeChanged() {
        requestLayout();
    }

    public void onStateNormal() {
        setState(CURRENT_STATE_NORMAL);
    }

    public void onStatePlaying() {
        setState(CURRENT_STATE_PLAYING);
    }

    public void onStatePause() {
        setState(CURRENT_STATE_PAUSE);
    }

    public void onStateAutoComplete() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    public void onStateError() {
        setState(CURRENT_STATE_ERROR);
    }

    private void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Handles the back key for the playing view: a full-screen player goes back to normal and the
     * key is consumed; otherwise false.
     */
    public static boolean backPress() {
        Jzvd player = JZMediaManager.instance().currentPlayer;
        // Leaving full screen here only resets currentScreen; JiaoZi also moves the player view
        // out of its full-screen window and back into its normal place.
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            player.currentScreen = SCREEN_WINDOW_NORMAL;
            return true;
        }
        return false;
    }

    /** Stops and releases the shared player, so no view plays any more. */
    public static void releaseAllVideos() {
        JZMediaManager.instance().release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (JZMediaManager.instance().currentPlayer == this) {
            JZMediaManager.instance().setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (JZMediaManager.instance().currentPlayer == this) {
            JZMediaManager.instance().setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

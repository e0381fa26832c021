// Stand-in for the JiaoZi video player's media manager: one android.media.MediaPlayer shared by
// all player views, with the size of the video that plays.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

public class JZMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    private static JZMediaManager sInstance;

    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    MediaPlayer mediaPlayer;
    Jzvd currentPlayer;
    private Surface mSurface;

    public static synchronized JZMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JZMediaManager();
        }
        return sInstance;
    }

    /** Moves the playing video to the given time in milliseconds. */
    public static void seekTo(long time) {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null) {
            player.seekTo((int) time);
        }
    }

    /**
     * Preparing happens directly on the calling thread up to prepareAsync in this stub, whereas
     * JiaoZi hands the player set-up to its own background handler thread.
     */
    void prepare(Context context, Jzvd player, JZDataSource dataSource) throws Exception {
        release();
        currentPlayer = player;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(dataSource.looping);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setDataSource(context, Uri.parse(dataSource.getCurrentUrl()), dataSource.headerMap);
        if (mSurface != null) {
            mediaPlayer.setSurface(mSurface);
        }
        mediaPlayer.prepareAsync();
    }

    void setSurface(Surface surface) {
        mSurface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        Jzvd player = currentPlayer;
        currentPlayer = null;
        if (player != null) {
            player.onStateNormal();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer && currentPlayer != null) {
            mp.start();
            currentPlayer.onStatePlaying();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && currentPlayer != null) {
            currentPlayer.onStateAutoComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && currentPlayer != null) {
            currentPlayer.onStateError();
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp == mediaPlayer) {
            currentVideoWidth = width;
            currentVideoHeight = height;
            if (currentPlayer != null) {
                currentPlayer.onVideoSizeChanged();
            }
        }
    }
}

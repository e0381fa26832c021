/*
 * Reads a local video's duration, size and first frame through Android media APIs, and screens a
 * video before handing it to the crop screen. loadVideoCropInfo measures the duration with
 * getVideoDuration and writes the start time and duration into the MediaInfo. It rejects clips
 * shorter than 3000 ms or longer than VideoConfig.VIDEO_EDIT_MAX_DURATION with a toast. Only
 * accepted clips get a fixed set of edit parameters and start CropVideoActivity. Each metadata
 * helper opens and releases its own player or retriever, so calls share no state.
 */
package com.evrovex.diary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CropVideoActivity;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.widget.video.base.AlivcSvideoEditParam;
import com.evrovex.diary.widget.video.base.MediaInfo;

import java.io.IOException;

/**
 * @描述 视频编辑相关逻辑工具类
 */
public class VideoEditUtils {

    /**
     * 获取视频时长
     */
    public static long getVideoDuration(String videoPath) {
        // The player must be prepared before getDuration gives a value in milliseconds. If
        // setDataSource or prepare throws IOException, 0 is returned. The finally block releases
        // the player on every path.
        MediaPlayer mp = new MediaPlayer();
        long duration = 0;
        try {
            mp.setDataSource(videoPath);
            mp.prepare();
            duration = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
        return duration;
    }

    /**
     * 获取视频高度
     */
    public static int getVideoHeight(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The height comes back as a decimal string and is parsed to int. Any exception from
            // setDataSource or parsing reaches the caller, and the finally block still releases
            // the retriever.
            retriever.setDataSource(videoPath);
            Logger.e("videoHeight:" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } finally {
            try {
                // release is declared to throw IOException here, and it is only logged, so it
                // cannot replace the returned value or an exception already in flight.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取视频宽度
     */
    public static int getVideoWidth(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The width is read exactly as the height is in getVideoHeight: the metadata string is
            // parsed, and exceptions other than those from release propagate.
            retriever.setDataSource(videoPath);
            Logger.e("videoWidth:" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得被选中的视频缩略图
     */
    public static Bitmap getLocalVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The no-argument getFrameAtTime lets the retriever choose a frame. If that yields
            // null, a micro-size thumbnail from ThumbnailUtils is tried. A bad path throws
            // IllegalArgumentException, which is caught, and null is returned.
            bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void loadVideoCropInfo(Context context, MediaInfo info) {
        try {
            // startTime and duration are written before the checks, so a rejected clip still
            // leaves its measured length in info. For example, a 2500 ms clip is below 3000 and
            // only shows the toast. A failed read returns 0, which takes the same branch.
            long videoDuration = getVideoDuration(info.filePath);
            info.startTime = 0;
            info.duration = (int) videoDuration;
            if (videoDuration < 3000) {
                CustomToask.showGrayCenterToast(context.getResources().getString(R.string.not_allow_threee_second));
                return;
            }
            if (videoDuration > VideoConfig.VIDEO_EDIT_MAX_DURATION) {
                CustomToask.showGrayCenterToast(context.getResources().getString(R.string.not_allow_two_miniute));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The builder values are passed as given: ratio 3, scale display mode, gop 5, resolution
        // mode 3, 25 fps and cropping enabled.
        AlivcSvideoEditParam editParam = new AlivcSvideoEditParam.Build()
                .setRatio(3)
                .setCropMode(VideoDisplayMode.SCALE)
                .setGop(5)
                .setResolutionMode(3)
                .setFrameRate(25)
                .setIsOpenCrop(true)
                .build();
        editParam.setMediaInfo(info);
        // startCropForResult needs an Activity. With any other Context nothing starts and no
        // message is shown. Request code 1 is the value the result comes back under.
        if (context instanceof Activity) {
            CropVideoActivity.startCropForResult(((Activity) context), editParam, 1);
        }
    }
}

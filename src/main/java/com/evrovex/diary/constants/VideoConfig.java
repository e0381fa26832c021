/*
 * Mutable static state for the video editor shared by every caller until it is overwritten: the
 * source path, crop bounds, preview and restore modes, selected filter and original duration.
 * Alongside it sit duration limits in milliseconds and guide preference keys. None of these fields
 * is synchronized.
 */
package com.evrovex.diary.constants;

public class VideoConfig {
    public static long mCropStartTime;
    public static long mCropEndTime;

    public static int VIDEO_EDIT_MAX_DURATION = 120 * 1000;//120s
    /**
     * 60 * 1000 + 1000 = 61000 ms, one second above the labeled 60 s. VIDEO_MAX_DURATION likewise
     * comes to 31000 ms against its labeled 30 s.
     */
    public static int VIDEO_UNLOCK_MAX_DURATION = 60 * 1000 + 1000;//60s

    public static final int VIDEO_MAX_DURATION = 30 * 1000 + 1000;//30s
    public static final int CROP_MIN_DURATION = 3 * 1000;//3s 最小裁剪3s
    /**
     * Not final, unlike the limits around it, so any code can change this text effect speed for
     * everyone who reads it afterwards.
     */
    public static int TEXT_PER_TIME_LENGTH = 500 * 1000;//文字特效的速度

    public static String mVideoPath;//视频源文件路径
    public static String LOCAL_VIDEO_PIC = "";

    public static boolean mIsInCropPreview;
    public static boolean mIsInRestoreMode;
    public static int mCurrentColorFilterPosition;
    //视频原始时长
    public static long mOriginDuration;

    //文字特效首屏指引
    public static final String GUIDE_VIDEO_TEXT = "guide_video_text";
    //文字特效手势指引
    public static final String GUIDE_VIDEO_TEXT_GESTURE = "guide_video_text_gesture";
    //视频裁剪指引
    public static final String GUIDE_VIDEO_CROP = "guide_video_crop";
    //视频滤镜指引
    public static final String FILTER_GUIDE = "filter_guide";

    //视频指引首提示
    public static final String VIDEO_GUIDE = "video_guide";

}

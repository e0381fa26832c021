package com.evrovex.diary.constants;

/**
 * App-wide keys, addresses and the few values that screens share at run time (set from server
 * answers or by the editor, read elsewhere).
 */
public class Constants {

    /**
     * Host of the picture store: a relative picture path becomes LEKU_REFERER + "/" + path, and
     * picture downloads send it as their Referer. The server may hand another one.
     */
    public static String LEKU_REFERER = "http://img.diary.example";

    /**
     * Host of the shared diary pages; the server may hand another one (share domain).
     */
    public static String WX_DIARY_SHARE_HTML = "https://h5.diary.example";

    /**
     * The app's home page, shared from the settings.
     */
    public static final String SHARE_GUANWANG = "http://www.diary-app.example";

    /**
     * Preference key of the diary book password.
     */
    public static final String DIARY_BOOK_PW = "diary_book_pw";

    /**
     * Share address of the diary on show, as the server last gave it.
     */
    public static String DIARY_SHARE_CLASS = "";

    /**
     * True while the diary editor is in lace mode: touches then go to the lace only.
     */
    public static boolean LACE_MODE = false;

    /**
     * Height of one background page in px; the application sets it from the screen on start.
     */
    public static int DEFAULT_BG_HEIGHT = 1920;

    /**
     * Height of one print page third in px; set when the print preview opens.
     */
    public static int DEFAULT_PAGE_HEIGHT = 640;

    /**
     * Height of one custom background block in px; set by the diary editor.
     */
    public static int mCustomBgDefaultHeight = 1920;

    /**
     * Lowest height/width ratio that a card in a two-column list is drawn with.
     */
    public static final float VIDEO_SMALLEST = 0.75f;

    /**
     * Integral price of unlocking the long video recording; 0 until the server tells it.
     */
    public static int unlockVideoScore = 0;

    /**
     * True once the long video recording is unlocked.
     */
    public static boolean isUnlockDuration = false;

    /**
     * Whether the account has a bound mobile number, as the server last said.
     */
    public static boolean IS_BIND_MOBILE = false;

    /**
     * Whether the account is blocked, and the notice shown to it.
     */
    public static boolean ISBLACK = false;
    public static String BLACKMSG = "";

    /**
     * Id of the diary that holds the community rules, to report against; empty when none.
     */
    public static String reportDiaryId = "";

    /**
     * Music chooser state of the video recorder: the applied and the edited list position, the
     * clip start and end in ms, the volumes of the music track and of the original sound in %,
     * and whether music playing is switched on.
     */
    public static int mLastApplyPos = 0;
    public static int mEditPos = 0;
    public static long mStartTime = 0;
    public static long mEndTime = Integer.MAX_VALUE;
    public static int mStrackProgress = 50;
    public static int mOriginProgress = 50;
    public static boolean isMusicOpen = false;
}

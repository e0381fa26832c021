/*
 * Shared diary-editing constants: a preference key, string flags sent as 1 or 0, integer entry
 * kinds, edit modes, pen style names and collect status codes. One field, HEIGHT_DIARY, is mutable
 * and is read from the application when the class first loads.
 */
package com.evrovex.diary.constants;

import com.evrovex.diary.application.DiaryApplication;

public class DiaryConstants {

    public static final String SP_DIARY_LACE_INDEX = "lace_index";

    /**
     * The pairs differ in sense: for compression, 1 means compressed, while for origin data, 1
     * means not original.
     */
    public static final String DIARY_DATA_COMPRESS = "1";
    public static final String DIARY_DATA_NOT_COMPRESS = "0";
    public static final String DIARY_NOT_ORIGIN_DATA = "1";
    public static final String DIARY_ORIGIN_DATA = "0";
    public static final String DOUBLE_PRINT = "1";
    public static final String SINGLE_PRINT = "0";

    public static final int FLAG_NOTE = 0;
    public static final int FLAG_DIARY = 1;
    public static final int FLAG_TOPIC = 2;
    /**
     * -1 marks that no kind is chosen, which falls outside the 0 to 2 range of the kinds above.
     */
    public static final int FLAG_DEFAULT = -1;

    /**
     * Not final. It takes DiaryApplication.getHeight once, when this class is first used, so it
     * keeps that value unless some code assigns it later.
     */
    public static int HEIGHT_DIARY = DiaryApplication.getHeight();

    public static final int NORMAL_NOTE_EDIT = 0;
    public static final int DRAFT_NOTE_EDIT = 1;
    public static final int ONLINE_NOTE_EDIT = 2;


    public static final String BASE_LINE = "base_line";
    public static final String PEN_DASHED_SPOT = "dashedspot";
    public static final String PEN_DASHED_SHUNK = "dashedshunk";

    public static final String PEN_FLUORESCENCE = "fluorescence";
    public static final String PEN_COLORLACE = "colorlace";
    public static final String PEN_RAINBOW = "rainbow";
    public static final String PEN_NORMAL = "normal";
    public static final String PEN_RIPPLE = "ripple";
    public static final double SIZE_RAINBOW = 2.5;

    public static final String STATUS_COLLECT = "0";//收藏状态
    public static final String STATUS_COLLECT_CHNAGE = "status_collect_change";
    /**
     * Collect statuses are the strings 0 and 4. STATUS_COLLECT_CHNAGE, between them, is a key name
     * and not a status code.
     */
    public static final String STATUS_CANCEL_COLLECT = "4";//取消收藏
}

/*
 * Application and placement position identifiers for the ad network that AdConstants calls GDT,
 * one for each placement kind such as splash, exit, interaction and reward video.
 */
package com.evrovex.diary.constants;

public class GDTConstants {
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String GDT_SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String GDT_EXIT = "YOUR_GDT_EXIT_POS_ID";
    public static final String GDT_STICKER_POS_ID = "";
    public static final String GDT_BANNER_POS_ID = "";
    public static final String GDT_INTERACTION_ID = "YOUR_GDT_INTERACTION_POS_ID";
    public static final String GDT_REWARD_VIDEO_SIGN_IN = "YOUR_GDT_REWARD_SIGN_IN_POS_ID";
    public static final String GDT_REWARD_COIN_VIDEO_TASK = "YOUR_GDT_REWARD_COIN_TASK_POS_ID";
    public static final String GDT_REWARD_VIDEO_TASK = "YOUR_GDT_REWARD_TASK_POS_ID";
}

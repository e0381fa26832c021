/*
 * Ad constants: network names and numeric codes, per-network placement keys, list item view types,
 * ad unit identifiers, preference key names for notice timing and ad flags, and generic placement
 * names. Each placement key joins a network prefix with a placement kind such as banner or open,
 * and the generic names at the end drop the prefix. The string names and the integer codes are
 * separate forms, so code comparing networks must use the same form on both sides.
 */
package com.evrovex.diary.constants;

public class AdConstants {
    public static final String TOUTIAO = "toutiao";//头条
    public static final String GDT = "tencent";//广点通
    /**
     * The integer codes are 1 for GDT and 0 for TOUTIAO. They are unrelated to the string names
     * above, so a code and a name can't be compared directly.
     */
    public static final int AD_GDT = 1;
    public static final int AD_TOUTIAO = 0;

    public static final String TT_INTERACTION = "tt_interaction";//头条插屏
    public static final String TT_EXIT = "tt_exit";//头条退出
    public static final String TT_BANNER = "tt_banner";//头条广告条
    public static final String TT_PASTER = "tt_paster";//头条贴片
    public static final String TT_OPEN = "tt_open";//头条开屏
    public static final String TT_SEARCH = "tt_search";//头条搜索
    public static final String TT_SIGN = "tt_sign";//头条签到
    public static final String TT_TASK = "tt_task";//头条任务

    public static final String GDT_INTERACTION = "gdt_interaction";//广点通插屏
    public static final String GDT_BANNER = "gdt_banner";//广点通广告条
    public static final String GDT_PASTER = "gdt_paster";//广点通贴片
    public static final String GDT_OPEN = "gdt_open";//广点通开屏
    public static final String GDT_EXIT = "gdt_exit";//广点通退出
    public static final String GDT_SEARCH = "gdt_search";//广点通搜索
    public static final String GDT_SIGN = "gdt_sign";//广点通签到
    public static final String GDT_TASK = "gdt_task";//广点通任务

    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;//大图+列表广告
    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;//小图广告
    /**
     * 1 + 2 = 3, which fills the gap between the small-picture type (2) and the video type (4), so
     * the view types run as distinct integers from 0 to 7.
     */
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = ITEM_VIEW_TYPE_GROUP_PIC_AD + ITEM_VIEW_TYPE_SMALL_PIC_AD;//大图广告
    public static final int ITEM_VIEW_TYPE_VIDEO = 4;//视频广告
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;//垂直广告
    /**
     * Shares its label with ITEM_VIEW_TYPE_LARGE_PIC_AD but has its own value, 6, so the two are
     * treated as different view types.
     */
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD_SHELF = 6;//大图广告
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_READ = 7;//大图可阅读

    public static final String SPLASH_TOUTIAN_ID = "YOUR_TOUTIAO_SPLASH_ID";//开屏ID
    public static final String REWARD_TOUTIAN_ID = "YOUR_TOUTIAO_REWARD_ID";//激励视频
    public static final String REWARD_COIN_TOUTIAN_ID = "YOUR_TOUTIAO_REWARD_COIN_ID";//首页激励视频
    public static final String REWARD_TOUTIAN_SIGN_ID = "YOUR_TOUTIAO_REWARD_SIGN_ID";//激励视频签到
    public static final String INTERACTION_TOUTIAN_ID = "YOUR_TOUTIAO_INTERACTION_ID";//插屏广告
    public static final String SEARCH_TOUTIAN_ID = "YOUR_TOUTIAO_SEARCH_ID";//搜索退屏
    public static final String SEARCH_GDT_ID = "YOUR_GDT_SEARCH_ID";//搜索退屏

    /**
     * Names of stored values used to time the home notice, not the values themselves.
     */
    public static final String HOME_NOTICE_LAST_SHOW_TIME = "home_notice_last_show_time";
    public static final String HOME_VIP_LAST_DAY = "home_vip_last_day";

    public static final String IS_SHOW_HOME_NOTICE = "is_show_home_notice";
    public static final String TECENT_ADV = "tecent_guanggao";
    public static final String TOUTIAO_ADV = "toutiao_guanggao";

    public static final String BANNER = "banner";//banner广告
    public static final String EXIT = "exit";//退出广告
    public static final String SEARCH = "search";//搜索
    public static final String PASTER = "paster";//贴片广告
    public static final String OPEN = "open";//开屏
    /**
     * The interstitial kind is the string unsave, not interaction, so lookups must use this value
     * rather than anything implied by the constant name.
     */
    public static final String INTERACTION = "unsave";//插屏
    public static final String SIGN = "sign";
    public static final String TASK = "task";
}

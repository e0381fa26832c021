/*
 * Key names read from the remote online configuration. Each commented key turns one feature on or
 * supplies its value. The rest name payment, refund, score, splash-ad, exit-ad, search-ad,
 * unsubscribe, segment-picture and brand switches. Keys must match the remote entries exactly,
 * including spelling and case.
 */
package com.evrovex.diary.constants;

public class UmengOnlineConfigConstants {
    //统计crash日志
    public static final String CRASH_LOG = "crash_log";
    //联系我们qq
    public static final String QQ = "qq";
    //是否显示好评弹窗
    public static final String SHOW_PARISE_DIALOG = "praiseRate";
    //是否显示文字特效
    public static final String TEXT_NEW_ATTRIBUTE = "textNewAttribute";
    //是否显示打印入口
    public static final String PRINT_SWITCH = "print_switch";

    public static final String WEI_XIN_PAY_SWITCH = "wei_xin_pay";
    public static final String ALIPAY_PAY_SWITCH = "alipay_pay";
    public static final String REFUNDS_SWITCH = "refunds_switch";
    public static final String SCORE_SWITCH = "score_switch";
    public static final String AD_SPLASH_VERSION = "ad_splash_version";

    public static final String AD_SPLASH_CHANNEL = "ad_splash_channel";
    public static final String AD_EXIT = "ad_exit";
    public static final String AD_EXIT_INTERACTION = "ad_exit_interaction";
    public static final String AD_SEARCH = "ad_search";
    /**
     * This key is in camelCase while most others use underscores, so the remote entry must use
     * exactly this form.
     */
    public static final String CAN_UNSUBSCRIBE = "canUnsubscribe";
    /**
     * The key string is spelled segement_pic, unlike the constant name, and the remote entry must
     * use that exact spelling.
     */
    public static final String SEGMENT_PIC = "segement_pic";
    public static final String SWITCH_BRAND = "switch_brand";
}

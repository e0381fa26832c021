/*
 * Reads feature switches and settings from the static DiaryApplication.sOnlineParamMap, which is
 * filled elsewhere, so results depend on what it holds at call time. String getters substitute a
 * default when a key is missing or empty. Boolean checks compare against an exact value and return
 * false when the key is absent.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrovex.diary.application.DiaryApplication;

import java.util.Random;

public class UmOnlineConfigUtils {

    public static String getQQ(Context context) {
        String qq = DiaryApplication.sOnlineParamMap.get("qq");
        if (TextUtils.isEmpty(qq)) {
            // Falls back to a fixed built-in string when the online value is missing or empty.
            qq = "o-aLe1kRLosr3Y1Cxsy7khXn1ZyodlZp";
        }

        return qq;
    }

    public static String getAlipaySwitch(Context context) {
        String alipaySwitch = DiaryApplication.sOnlineParamMap.get("alipay_pay");
        // A missing or empty payment or score switch defaults to "1", so the switch reads as on
        // unless the online map sets another value.
        if (TextUtils.isEmpty(alipaySwitch)) {
            alipaySwitch = "1";
        }

        return alipaySwitch;
    }

    public static String getWeixinSwitch(Context context) {
        String weiXinSwitch = DiaryApplication.sOnlineParamMap.get("wei_xin_pay");
        if (TextUtils.isEmpty(weiXinSwitch)) {
            weiXinSwitch = "1";
        }

        return weiXinSwitch;
    }

    public static String getScoreSwitch(Context context) {
        String scoreSwitch = DiaryApplication.sOnlineParamMap.get("score_switch");
        if (TextUtils.isEmpty(scoreSwitch)) {
            scoreSwitch = "1";
        }

        return scoreSwitch;
    }

    public static boolean isAdChannel(Context context) {
        String adChannel = DiaryApplication.sOnlineParamMap.get("ad_splash_channel");
        // The app channel is the receiver of equals, so a missing key simply compares unequal and
        // gives false.
        if (Utils.getAPPChannel().equals(adChannel)) {
            return true;
        }
        return false;
    }

    public static boolean isAdVersion(Context context) {
        String adVersion = DiaryApplication.sOnlineParamMap.get("ad_splash_version");
        if (!TextUtils.isEmpty(adVersion)) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            int versionCode = Integer.parseInt(adVersion);
            if (Utils.getVersionCode(context) == versionCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTextNnewAttribute() {
        String textNewAtt = DiaryApplication.sOnlineParamMap.get("textNewAttribute");
        // Matching is exact and case-sensitive, so "yes" or a missing key gives false.
        if (TextUtils.equals(textNewAtt, "YES")) {
            return true;
        }
        return false;
    }

    public static boolean isCanUnsubscirbe() {
        String textNewAtt = DiaryApplication.sOnlineParamMap.get("canUnsubscribe");
        if (TextUtils.equals(textNewAtt, "YES")) {
            return true;
        }
        return false;
    }

    public static boolean isShowPraise() {
        String praiseRate = DiaryApplication.sOnlineParamMap.get("praiseRate");
        if (!TextUtils.isEmpty(praiseRate)) {
            int rate = Integer.parseInt(praiseRate);
            // nextInt(100) draws 0..99, so the value acts as a percentage: "30" passes about 30
            // times in 100, "0" never passes, and "100" or more always passes.
            if ((new Random().nextInt(100)) < rate) {
                return true;
            }
        }
        return false;
    }

    public static boolean getBrandSwitch() {
        String brand = DiaryApplication.sOnlineParamMap.get("switch_brand");
        if (TextUtils.equals(brand, "1")) {
            return true;
        }
        return false;
    }

    public static boolean getSegmentPicSwitch() {
        String brand = DiaryApplication.sOnlineParamMap.get("segement_pic");
        if (TextUtils.equals(brand, "1")) {
            return true;
        }
        return false;
    }
}

/*
 * Hands out cached SharedPreferences files, one per topic, and names the keys stored in them. Each
 * file name is the application's package name plus a topic suffix, worked out once when the class
 * loads. Each getter opens its file with MODE_PRIVATE on the first call, stores it in a public
 * static field, and returns that same instance afterwards, so the Context passed to later calls is
 * not used. The key constants are plain names; which file a caller writes each one to is decided
 * outside this class.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovex.diary.application.DiaryApplication;

public class PrefUtils {
    /**
     * Read from the application context when the class is first loaded, so
     * DiaryApplication.getContext() must already return a context before any member of this class
     * is touched; every file name below is built from it.
     */
    public static String PREFS_NAME = DiaryApplication.getContext().getPackageName();

    /**
     * Suffixes keep each topic in its own file: for a package name p, the font file is "p_font"
     * and the login file is "p_lastlogin". These non-final statics are set in declaration order
     * right after PREFS_NAME, so reassigning PREFS_NAME later does not change them.
     */
    public static String PREFS_NAME_FONT = PREFS_NAME + "_font";
    public static String PREFS_NAME_VERSION = PREFS_NAME + "_version";
    public static String PREFS_NAME_HAOPING = PREFS_NAME + "_haoping";
    public static String PREFS_NAME_SHARERES = PREFS_NAME + "_shareres";
    public static String PREFS_NAME_LACE = PREFS_NAME + "_lace";
    public static String PREFS_NAME_UPDATE = PREFS_NAME + "_update";
    public static String PREFS_NAME_LANGUAGE = PREFS_NAME + "_language";
    public static String PREFS_NAME_FIRST_INSTALLAPP = PREFS_NAME + "_first_install";
    public static String PREFS_NAME_INITRES = PREFS_NAME + "_initres";
    public static String PREFS_NAME_LAST_LOGIN = PREFS_NAME + "_lastlogin";
    public static String PREFS_NAME_LAST_USE_STICKER = PREFS_NAME + "_last_use_sticker";
    public static String PREFS_NAME_PRINT_MODE = PREFS_NAME + "_printmode";
    public static String PREFS_NAME_HOME_SIGN = PREFS_NAME + "_homesign";
    public static String PREFS_NAME_INTEGRAL_RED = PREFS_NAME + "_integral_red";

    /**
     * Key names used inside the preference files; they are bare literals and carry no package
     * prefix, so the same key name in two files stays separate.
     */
    public static final String VERSION_STRING = "version";
    public static final String HAOPING_STRING = "haoping";
    public static final String LANGUAGE_STRING = "language";
    public static final String FIRST_INSTALL_STRING = "first_install";
    public static final String FONT_STRING = "font";
    public static final String LACE_STRING = "lace";
    public static final String UPDATE_STRING = "update";
    public static final String UPDATE_BG_TIME_STRING = "update_bg_time";
    public static final String UPDATE_STICKER_TIME_STRING = "update_sticker_time";
    public static final String UPDATE_TEMPLATE_TIME_STRING = "update_template_time";
    public static final String UPDATE_TAPE_TIME_STRING = "update_tape_time";
    public static final String UPDATE_LACE_TIME_STRING = "update_lace_time";
    public static final String UPLOAD_MYLACE_STRING = "upload_my_local_lace";
    public static final String UPLOAD_MYTAPE_STRING = "upload_my_local_tape";
    public static final String UPLOAD_MYSTICKER_STRING = "upload_my_local_sticker";
    public static final String UPLOAD_MYTEMP_STRING = "upload_my_local_temp";
    public static final String UPLOAD_MYBG_STRING = "upload_my_local_bg";
    public static final String LAST_LOGIN_TYPE_STRING = "last_login_type";
    public static final String LAST_LOGIN_USERIMG_STRING = "last_login_userimg";
    public static final String LAST_USE_STICKER_STRING = "last_use_sticker";
    public static final String HOME_SIGN_STRING = "home_gign";
    public static final String HOME_TAG_TYPE_STRING = "home_tag_type";
    public static final String HOME_TAG_NAME_STRING = "home_tag_name";
    public static final String PRINT_MODE_STRING = "print_mode";
    public static final String INTEGRAL_RED_STRING = "integral_red";
    public static final String SHOW_PRIVACY = "show_privacy";

    /**
     * Cache slots for the getters below. They start null and are public and non-final, so
     * assigning null to one makes its getter open the file again on the next call.
     */
    public static SharedPreferences mFontPrefs = null;
    public static SharedPreferences mVersionPrefs = null;
    public static SharedPreferences mHaopingPrefs = null;
    public static SharedPreferences mShareResPrefs = null;
    public static SharedPreferences mLacePrefs = null;
    public static SharedPreferences mUpdatePrefs = null;
    public static SharedPreferences mLanguagePrefs = null;
    public static SharedPreferences mFirstPrefs = null;
    public static SharedPreferences mInitResPrefs = null;
    public static SharedPreferences mLastLoginPrefs = null;
    public static SharedPreferences mLastUseStickerPrefs = null;
    public static SharedPreferences mPrintModePrefs = null;
    public static SharedPreferences mHomeSignPrefs = null;
    public static SharedPreferences mIntegralRedPrefs = null;

    //字体
    public static SharedPreferences getFontPrefs(Context context) {
        // Lazy open: the first caller's Context opens the file, and later calls return the cached
        // instance whatever context they pass.
        if(null == mFontPrefs) {
            // MODE_PRIVATE makes the file readable and writable only by this app.
            mFontPrefs = context.getSharedPreferences(PREFS_NAME_FONT, Context.MODE_PRIVATE);
        }
        return mFontPrefs;
    }

    //版本信息
    public static SharedPreferences getVersionPrefs(Context context) {
        if(null == mVersionPrefs) {
            // Opens "<package>_version"; the system returns an empty preferences object if nothing
            // has been written to that name yet.
            mVersionPrefs = context.getSharedPreferences(PREFS_NAME_VERSION, Context.MODE_PRIVATE);
        }
        return mVersionPrefs;
    }

    //好评
    public static SharedPreferences getHaopingPrefs(Context context) {
        if(null == mHaopingPrefs) {
            // Same check-then-assign as the font getter; the field stays set after the first call.
            mHaopingPrefs = context.getSharedPreferences(PREFS_NAME_HAOPING, Context.MODE_PRIVATE);
        }
        return mHaopingPrefs;
    }

    //分享使用的贴纸、背景、模板
    public static SharedPreferences getShareResPrefs(Context context) {
        if(null == mShareResPrefs) {
            // Callers that keep the returned object see later edits made through any other copy,
            // because every call hands back this one instance.
            mShareResPrefs = context.getSharedPreferences(PREFS_NAME_SHARERES, Context.MODE_PRIVATE);
        }
        return mShareResPrefs;
    }

    //边框样式
    public static SharedPreferences getLacePrefs(Context context) {
        if(null == mLacePrefs) {
            mLacePrefs = context.getSharedPreferences(PREFS_NAME_LACE, Context.MODE_PRIVATE);
        }
        return mLacePrefs;
    }

    //更新
    public static SharedPreferences getUpdatePrefs(Context context) {
        if(null == mUpdatePrefs) {
            // One file for update data, kept apart from the version file above although both names
            // relate to app state.
            mUpdatePrefs = context.getSharedPreferences(PREFS_NAME_UPDATE, Context.MODE_PRIVATE);
        }
        return mUpdatePrefs;
    }

    //本地语言
    public static SharedPreferences getLanguagePrefs(Context context) {
        if(null == mLanguagePrefs) {
            // The language file is opened through the first Context passed here, whichever
            // component that is.
            mLanguagePrefs = context.getSharedPreferences(PREFS_NAME_LANGUAGE, Context.MODE_PRIVATE);
        }
        return mLanguagePrefs;
    }

    //第一次安装
    public static SharedPreferences getFirstInstallPrefs(Context context) {
        // The field mFirstPrefs belongs to this getter and to the "_first_install" file.
        if(null == mFirstPrefs) {
            mFirstPrefs = context.getSharedPreferences(PREFS_NAME_FIRST_INSTALLAPP, Context.MODE_PRIVATE);
        }
        return mFirstPrefs;
    }

    //初始化数据包
    public static SharedPreferences getInitResPrefs(Context context) {
        if(null == mInitResPrefs) {
            mInitResPrefs = context.getSharedPreferences(PREFS_NAME_INITRES, Context.MODE_PRIVATE);
        }
        return mInitResPrefs;
    }

    //上次登录方式
    public static SharedPreferences getLastLoginPrefs(Context context) {
        if(null == mLastLoginPrefs) {
            // Last-login data lives in its own file, so clearing another topic's file leaves it
            // intact.
            mLastLoginPrefs = context.getSharedPreferences(PREFS_NAME_LAST_LOGIN, Context.MODE_PRIVATE);
        }
        return mLastLoginPrefs;
    }

    //上次使用贴纸
    public static SharedPreferences getLastUseStickerPrefs(Context context) {
        if(null == mLastUseStickerPrefs) {
            mLastUseStickerPrefs = context.getSharedPreferences(PREFS_NAME_LAST_USE_STICKER, Context.MODE_PRIVATE);
        }
        return mLastUseStickerPrefs;
    }

    //Print Mode
    public static SharedPreferences getPrintModePrefs(Context context) {
        if(null == mPrintModePrefs) {
            // Opens the "_printmode" file, whose suffix has no underscore between its words,
            // unlike the print-mode key name.
            mPrintModePrefs = context.getSharedPreferences(PREFS_NAME_PRINT_MODE, Context.MODE_PRIVATE);
        }
        return mPrintModePrefs;
    }

    //Home Sign
    public static SharedPreferences getHomeSignPrefs(Context context) {
        if(null == mHomeSignPrefs) {
            // Opens the "_homesign" file on the first call only.
            mHomeSignPrefs = context.getSharedPreferences(PREFS_NAME_HOME_SIGN, Context.MODE_PRIVATE);
        }
        return mHomeSignPrefs;
    }

    //Integral Red
    public static SharedPreferences getIntegralRedPrefs(Context context) {
        if(null == mIntegralRedPrefs) {
            // Nothing in this class resets a cache field to null, so once opened each file object
            // lives as long as the process.
            mIntegralRedPrefs = context.getSharedPreferences(PREFS_NAME_INTEGRAL_RED, Context.MODE_PRIVATE);
        }
        return mIntegralRedPrefs;
    }
}

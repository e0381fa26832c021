/*
 * Keeps a short, newest-first search history per category in one private SharedPreferences file.
 * Each category's terms are stored under its own key as a single comma-terminated string such as
 * "b,a,c,". saveSearchHistory moves a term to the front and caps the list at eight,
 * getSearchHistory splits the string back into a list, and clearSearchHistory empties it. A
 * history is only shared between calls that pass the same searchType key.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史的工具类
 */
public class SearchUtils {
    /**
     * Each constant is a preference key, so two categories must never use the same string or their
     * histories merge.
     */
    public static final String SEARCH_MARKET_HISTORY = "main_market_history"; //市场页
    public static final String SEARCH_SHOP_HISTORY = "shop_history"; // 商店
    public static final String SEARCH_BG_HISTORY = "bg_history"; // 背景图
    public static final String SEARCH_STICKER_HISTORY = "sticker_history"; // 贴纸/印章
    public static final String SEARCH_TEMP_HISTORY = "temp_history"; // 模板
    public static final String SEARCH_FONT_HISTORY = "font_history"; // 字体
    public static final String SEARCH_DIARY = "search_works"; // 搜索作品
    public static final String SEARCH_USER = "search_user"; // 搜索用户
    public static final String SEARCH_DIARY_GROUP = "search_diary_group"; //搜索私密小组
    public static final String SEARCH_INTEREST_GROUP = "search_interest_group"; // 搜索兴趣小组

    public static final String VALUE_SEARCH_MAIN = "value_main_search";//主页

    private static final String PREFERENCE_NAME = "search_diary";

    /**
     * Empty or null terms return before anything is read or written. Example: stored "a,b,c," and
     * term "b" split to [a, b, c], "b" is removed to give [a, c], inserted at the front as [b, a,
     * c] and written back as "b,a,c,".
     */
    public static void saveSearchHistory(Context context, String searchString, String searchType) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(searchString)) {
            return;
        }
        String longhistory = sp.getString(searchType, "");
        // String.split drops trailing empty strings, so the final comma adds no empty entry, while
        // an unset key reads as "" and splits into one empty element.
        String[] tmpHistory = longhistory.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(tmpHistory));
        SharedPreferences.Editor editor = sp.edit();
        // 最多保存8个
        if (historyList.size() > 0) {
            // A term containing a comma is read back as several entries, so each of its parts is
            // removed wherever it occurs and the parts are moved to the front together.
            List<String> terms = Arrays.asList(searchString.split(","));
            for (int i = historyList.size() - 1; i >= 0; i--) {
                if (terms.contains(historyList.get(i))) {
                    historyList.remove(i);
                }
            }
            historyList.addAll(0, terms);
            // Several entries may have been inserted, so the oldest are dropped until the cap
            // holds.
            while (historyList.size() > 8) {
                // With eight stored terms, saving a new one gives nine, and the last and oldest
                // term is dropped.
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                sb.append(historyList.get(i) + ",");
            }
            editor.putString(searchType, sb.toString());
            // commit writes synchronously before returning, and its boolean result is ignored.
            editor.commit();
        } else {
            editor.putString(searchType, searchString + ",");
            editor.commit();
        }
    }

    /**
     * The list comes back newest first, in the order saveSearchHistory wrote it.
     */
    public static List<String> getSearchHistory(Context context,String searchType) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String longhistory = sp.getString(searchType, "");
        String[] tmpHistory = longhistory.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(tmpHistory));
        // "".split(",") yields one empty element rather than none, so a missing or cleared key
        // becomes an empty list here.
        if (list.size() == 1) {
            String s = list.get(0);
            if ("".equals(s)) {
                list.clear();
            }
        }
        return list;
    }

    public static void clearSearchHistory(Context context,String searchType) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writing "" rather than removing the key relies on getSearchHistory's empty-string check
        // to read it back as no history.
        editor.putString(searchType, "");
        editor.commit();
    }

}

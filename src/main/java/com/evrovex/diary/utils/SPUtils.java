/*
 * Typed read and write helpers over the single "diary" preference file, fetched through the
 * application context on every call. put picks the editor method from the value's runtime type and
 * saves through Editor.apply, found by reflection, falling back to commit. get picks the getter
 * from the default's runtime type, so the default decides how the stored value is read. The typed
 * wrappers turn read failures into the default.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovex.diary.application.DiaryApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String PREFS_NAME = "diary";

    public static void put(String key, Object object) {
        try {
            // A null value is stored as an empty string, so a later get(key, "") returns that
            // stored "" rather than a caller's other default.
            if (object == null) {
                object = "";
            }
            Context context = DiaryApplication.getContext();
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                // Other types, such as Double, are stored as their toString text, so reading them
                // back needs a String default.
                editor.putString(key, object.toString());
            }
            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: get("count", 0) reads an int and returns an Integer. A null default, or one of an
     * unsupported type such as Double, returns null without reading. A key stored with another
     * type makes SharedPreferences throw ClassCastException, which get does not catch.
     */
    public static Object get(String key, Object defaultObject) {
        Context context = DiaryApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static String getString(String key, String defaultStr) {
        try {
            // Catches the exception thrown when the key holds a non-string value and returns
            // defaultStr instead.
            return (String) get(key, defaultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultStr;
    }

    public static boolean getBoolean(String key, boolean defaultBoolean) {
        try {
            // A key holding a non-boolean value makes the read throw; the catch returns
            // defaultBoolean instead.
            return (Boolean) get(key, defaultBoolean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultBoolean;
    }

    public static String getUserId() {
        // Returns "" when no user id is stored; unlike getString, this read is not wrapped in a
        // try.
        return (String) get("userid", "");
    }

    /**
     * 移除key value
     */
    public static void remove(String key) {
        Context context = DiaryApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 清空所有key value
     */
    public static void clear() {
        Context context = DiaryApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // Removes every key in the "diary" file, including the user id that getUserId reads.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询是否包含某key值
     */
    public static boolean contains(String key) {
        Context context = DiaryApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取全部的key vale
     */
    public static Map<String, ?> getAll() {
        Context context = DiaryApplication.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the class is initialized; null when Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * apply updates memory at once and writes to disk in the background. If the method is
         * missing or invoking it throws, control falls through to commit, which writes
         * synchronously, so the edit is still saved.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                // fall back to commit
            }
            editor.commit();
        }
    }
}

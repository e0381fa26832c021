package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts the app's regular font in place of one of the system typefaces (Typeface.MONOSPACE, ...),
 * so every text that asks for that typeface shows the app's font.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName) {
        Typeface regular = FontTypeCacheUtils.getRegularDefault(context);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("FontsOverride", "cannot replace Typeface." + staticTypefaceFieldName, e);
        }
    }
}

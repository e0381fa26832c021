package com.evrovex.diary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

/**
 * String helpers: emptiness, file names, random keys, URL encoding, clipboard, links in text.
 */
public class StringUtils {

    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True when every given string has content. */
    public static boolean verifyMoreStrNotNull(String... texts) {
        if (texts == null) {
            return false;
        }
        for (String text : texts) {
            if (isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    /** The file name without its extension: "a/b.jpeg" gives "a/b"; a name without "." stays. */
    public static String getFileNameNoEx(String fileName) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot > -1) {
                return fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    /** The last part of a path: "/sdcard/DCIM/Camera" gives "Camera". */
    public static String getLastPathSegment(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** Random letters and digits of the given length. */
    public static String getRandomString(int length) {
        return createRandom(false, length);
    }

    /** Random text of the given length: digits only, or letters and digits. */
    public static String createRandom(boolean numberOnly, int length) {
        String chars = numberOnly ? DIGITS : LETTERS_AND_DIGITS;
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /** The items joined with the separator: [a, b] with "," gives "a,b". */
    public static String list2String(List<String> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /** URL-encoded as UTF-8. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void copy2Clipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Shows text in the view with the characters from start to end as a link in the given colour,
     * underlined or not, that opens the activity with the page url ("html") and its title.
     */
    public static void linkIntent(final Context context, String text, int colorResId, int start, int end,
                                  final Class<?> activity, final String url, final String title,
                                  TextView textView, final boolean underline) {
        final int color = ContextCompat.getColor(context, colorResId);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, activity);
                intent.putExtra("html", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

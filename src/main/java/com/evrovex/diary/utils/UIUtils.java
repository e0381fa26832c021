/*
 * Holds static view helpers: styling a follow button for users or interest groups, turning
 * @-mentions in comment text into colored spans, and starting the like animation. Labels and
 * colors come from the application context in DiaryApplication. setCommentSpannable uses the
 * caller's context only inside its span's draw callback. The only shared state is the compiled
 * mention pattern.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.widget.LikeAnimView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
    private static Pattern PATTERN_COMMENT_SPANNABLE = Pattern.compile("@[\\S]+ ");

    /**
     * 设置用户的关注UI
     */
    public static void setCareUI(boolean isCare, TextView careTv) {
        // Both states use white text; only the label and the background drawable differ.
        if (isCare) {
            careTv.setText(DiaryApplication.getContext().getString(R.string.has_cared));
            careTv.setTextColor(DiaryApplication.getContext().getResources().getColor(R.color.white));
            careTv.setBackgroundResource(R.drawable.cared_bg);
        } else {
            careTv.setText(DiaryApplication.getContext().getString(R.string.add_care));
            careTv.setTextColor(DiaryApplication.getContext().getResources().getColor(R.color
                    .white));
            careTv.setBackgroundResource(R.drawable.care_bg);
        }
    }
    /**
     * 设置兴趣部落的关注UI
     */
    public static void setCareUIInterest(boolean isCare, TextView careTv) {
        if (isCare) {
            careTv.setText(DiaryApplication.getContext().getResources().getString(R.string.has_cared));
            careTv.setTextColor(DiaryApplication.getContext().getResources().getColor(R.color
                    .white));
            careTv.setBackgroundResource(R.drawable.not_care_bg);
        } else {
            // Unlike setCareUI, the not-followed state uses a fixed hex text color and its own
            // background drawable.
            careTv.setText(DiaryApplication.getContext().getString(R.string.add_care));
            careTv.setTextColor(Color.parseColor("#FF77B4"));
            careTv.setBackgroundResource(R.drawable.round_6_feaed6_1dp);
        }
    }
    /**
     * set Comment SpannableString
     */
    public static SpannableString setCommentSpannable(final Context context, String content) {
        // Null or empty content returns an empty SpannableString rather than null, so callers can
        // set the result on a TextView directly.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(content);
        List<String> nameStrList = new ArrayList<>();

        // Every match is collected first, in left-to-right order, so the loop below can locate
        // them in the same order.
        Matcher matcher = PATTERN_COMMENT_SPANNABLE.matcher(content);
        while (matcher.find()) {
            nameStrList.add(matcher.group());
        }

        if (nameStrList.size() > 0) {
            int fromIndex = 0;
            for (String str : nameStrList) {
                if (content.contains(str)) {
                    // indexOf searches on from the end of the previous match, so a name mentioned
                    // twice gets a span on each occurrence. E.g. "@amy hi @bob " colors 0..5 and
                    // 8..13.
                    int start = content.indexOf(str, fromIndex);
                    fromIndex = start + str.length();
                    // The UnderlineSpan subclass recolors the mention and then turns underlining
                    // off, so the mention shows as colored text; SPAN_INCLUSIVE_INCLUSIVE makes
                    // text inserted at either edge join the span.
                    spannableString.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.diary_text68));
                            ds.setUnderlineText(false);
                        }
                    }, start, start + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    /**
     * show like anim
     */
    public static void showLikeAnim(LikeAnimView likeAnimView) {
        // Only INVISIBLE is switched to VISIBLE; a GONE view stays gone.
        if (likeAnimView.getVisibility() == View.INVISIBLE) {
            likeAnimView.setVisibility(View.VISIBLE);
        }

        // Returning while an animation runs keeps repeated taps from restarting it.
        if (likeAnimView.isAnimating()) {
            return;
        }

        likeAnimView.startAnim();
    }
}

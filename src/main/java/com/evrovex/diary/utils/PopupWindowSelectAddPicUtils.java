package com.evrovex.diary.utils;

import android.app.Activity;
import android.view.View;

/**
 * The "take a photo / choose from the album" popup at the bottom of the screen: the two-choice
 * popup of PopupWindowUtils, each choice with its own listener.
 */
public class PopupWindowSelectAddPicUtils {

    public static void showPopupWindow(Activity activity, View anchor, String text1, String text2,
                                       final Text1OnClickListener text1Listener,
                                       final Text2OnClickListener text2Listener) {
        PopupWindowUtils.showPopupWindow(text1, text2, anchor, activity, new PopupWindowUtils.OnItemClickListener() {
            @Override
            public void onFirstClick() {
                if (text1Listener != null) {
                    text1Listener.onClick();
                }
            }

            @Override
            public void onSecondClick() {
                if (text2Listener != null) {
                    text2Listener.onClick();
                }
            }
        });
    }

    public interface Text1OnClickListener {
        void onClick();
    }

    public interface Text2OnClickListener {
        void onClick();
    }
}

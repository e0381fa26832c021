/*
 * Wraps one ImageView in a PopupWindow sized to its picture. Nothing here shows or places the
 * popup.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The small popup that floats a "liked" picture over a comment; setImage gives it the picture.
 */
public class GoodView extends PopupWindow {

    private final ImageView mImageView;

    public GoodView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        setContentView(mImageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background leaves only the picture visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable, so touches fall through to the window beneath and the floating picture
        // never blocks a tap.
        setTouchable(false);
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }
}

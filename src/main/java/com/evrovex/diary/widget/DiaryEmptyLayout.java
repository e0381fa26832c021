package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty layout of the online diary lists; it shows the same states as EmptyLayout.
 */
public class DiaryEmptyLayout extends EmptyLayout {

    public DiaryEmptyLayout(Context context) {
        super(context);
    }

    public DiaryEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evrovex.diary.adapter.DiaryViewItem;

/**
 * Picture on a diary page (a photo, or the page background). The layout work is done by
 * DiaryBaseView, which receives the same config and containers.
 */
public class DiaryImageView extends DiaryBaseView {

    public DiaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiaryImageView(Context context, int type, DiaryViewItem config,
                          ScrollView scrollView, ViewGroup containerView, ViewGroup pageView) {
        super(context, type, config, scrollView, containerView, pageView);
    }
}

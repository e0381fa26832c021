/*
 * Defines the callbacks that the views on a diary page use to report to the editing screen. They
 * cover moves and lifts, deletions and copies, double taps, property changes carrying a type and a
 * RevokeProperty, and lace changes.
 */
package com.evrovex.diary.listener;

import android.view.View;

import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.Point;

import java.util.List;

/**
 * Events of the views placed on a diary page, handled by the editing screen.
 */
public interface OnDiaryItemViewEventListener {
    void adjustLayout();

    void onMoveListener();

    void onUpListener();

    void onDiaryChangeListener();

    void onDiaryDelViewListener(View delView);

    void copy(View view);

    void onDiaryItemViewDoubleClicked(View view);

    void onDiaryViewListener(View view);

    void diaryChangeListener(View view, int type, RevokeProperty revokeProperty);

    /**
     * Like diaryChangeListener, but it also passes the lace's list of points.
     */
    void diaryLaceChangeListener(LaceLayout view, List<Point> points, int type, RevokeProperty revokeProperty);

    void onAttachToView(View view);

    void clickCustomBgListener();
}

package com.evrovex.diary.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** What the diary canvas items tell the editor, and touches on them, for the canvas tests. */
final class CanvasEvents implements OnDiaryItemViewEventListener {
    final List<String> events = new ArrayList<>();
    final List<View> selected = new ArrayList<>();
    /** The state before the last reported change, as the editor keeps it for undo. */
    RevokeProperty old;

    /** A touch at local (x, y) of the view whose screen position is (rawX, rawY). */
    static void touch(View view, int action, float x, float y, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** The screen position of canvas y: the canvas sits 46dp below the screen top. */
    static float rawY(float y) {
        return y + DensityUtil.dip2px(46);
    }

    @Override
    public void adjustLayout() {
    }

    @Override
    public void onMoveListener() {
    }

    @Override
    public void onUpListener() {
    }

    @Override
    public void onDiaryChangeListener() {
    }

    @Override
    public void onDiaryDelViewListener(View delView) {
        events.add("delete");
    }

    @Override
    public void copy(View view) {
        events.add("copy");
    }

    @Override
    public void onDiaryItemViewDoubleClicked(View view) {
    }

    @Override
    public void onDiaryViewListener(View view) {
        events.add("selected");
        selected.add(view);
    }

    @Override
    public void diaryChangeListener(View view, int type, RevokeProperty revokeProperty) {
        events.add("change " + type);
        old = revokeProperty;
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout view, List<Point> points, int type, RevokeProperty revokeProperty) {
        events.add("lace " + type);
    }

    @Override
    public void onAttachToView(View view) {
    }

    @Override
    public void clickCustomBgListener() {
    }
}

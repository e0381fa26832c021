package com.evrovex.diary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The diary canvas text item: its stretch handle (bottom right) widens the text by the finger's
 * sideways move, and its rotate handle (top right) turns it by the angle the finger sweeps round
 * the centre, without scaling. Each finished change is reported with its change type.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryBaseTextViewTest {

    private DiaryBaseTextView mText;
    private final List<String> mEvents = new ArrayList<>();
    private int mIcon;

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scrollView = new ScrollView(activity);
        FrameLayout root = new FrameLayout(activity);
        scrollView.addView(root);
        activity.setContentView(scrollView);
        DiaryViewItem item = new DiaryViewItem("text", "a day out", "", "", "", 1.5f, 0f, 0.3f, 0.5f,
                0.5f, 0.5f, 16f, 0xff333333, 0, 1, "0", 1f, 0, false, false);
        mText = new DiaryBaseTextView(activity, 1, item, scrollView, root, new FrameLayout(activity));
        mText.setDiaryItemViewListener(new Recorder());
        root.addView(mText);
        mText.setCenterPoint(new PointF(400, 600));
        mIcon = activity.getResources().getDrawable(R.mipmap.ic_f_rotate_normal).getIntrinsicWidth();
        mEvents.clear();
    }

    private void touch(int action, float x, float y, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        mText.onTouchEvent(event);
        event.recycle();
    }

    /** The screen position of canvas y: the canvas sits 46dp below the screen top. */
    private static float rawY(float y) {
        return y + DensityUtil.dip2px(46);
    }

    private int textWidth() {
        return Math.round(mText.getImageWidth() * DiaryApplication.getWidth());
    }

    private int textHeight() {
        return Math.round(mText.getImageHeight() * DiaryApplication.getWidth());
    }

    @Test
    public void stretchHandleWidensTheTextByTheFingersMove() {
        int before = textWidth();
        // The stretch handle sits on the bottom-right corner of the text, half an icon in.
        float x = before + mIcon / 2f;
        float y = textHeight() + mIcon / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, 600, rawY(700));
        touch(MotionEvent.ACTION_MOVE, x, y, 660, rawY(700));
        touch(MotionEvent.ACTION_UP, x, y, 660, rawY(700));

        assertEquals(before + 60, textWidth());
        assertTrue(mEvents.contains("change 9"));
    }

    @Test
    public void rotateHandleTurnsByTheSweptAngleAndKeepsScaleOne() {
        PointF centre = mText.getCenterPoint();
        // The rotate handle sits on the top-right corner of the text.
        float x = textWidth() + mIcon / 2f;
        float y = mIcon / 2f;
        // From straight right of the centre to straight below it: a quarter turn clockwise.
        touch(MotionEvent.ACTION_DOWN, x, y, centre.x + 200, rawY(centre.y));
        touch(MotionEvent.ACTION_MOVE, x, y, centre.x, rawY(centre.y + 200));
        touch(MotionEvent.ACTION_UP, x, y, centre.x, rawY(centre.y + 200));

        assertEquals(90f, mText.getImageDegree(), 0.5f);
        assertEquals(1f, mText.getImageScale(), 0f);
        assertTrue(mEvents.contains("change 4"));
    }

    private class Recorder implements OnDiaryItemViewEventListener {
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
            mEvents.add("delete");
        }

        @Override
        public void copy(View view) {
            mEvents.add("copy");
        }

        @Override
        public void onDiaryItemViewDoubleClicked(View view) {
        }

        @Override
        public void onDiaryViewListener(View view) {
            mEvents.add("selected");
        }

        @Override
        public void diaryChangeListener(View view, int type, RevokeProperty revokeProperty) {
            mEvents.add("change " + type);
        }

        @Override
        public void diaryLaceChangeListener(LaceLayout view, List<Point> points, int type, RevokeProperty revokeProperty) {
        }

        @Override
        public void onAttachToView(View view) {
        }

        @Override
        public void clickCustomBgListener() {
        }
    }
}

package com.evrovex.diary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.adapter.DiaryViewItem;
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
 * The diary canvas item (a sticker here): dragging moves it, the corner handle scales it, a tap
 * selects an item that is not being edited, and the delete handle removes it. Each finished
 * change is reported to the editor with its change type.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryBaseViewTest {

    private FrameLayout mRoot;
    private DiaryStickerView mSticker;
    private final List<String> mEvents = new ArrayList<>();
    private final List<View> mViews = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scrollView = new ScrollView(activity);
        mRoot = new FrameLayout(activity);
        FrameLayout bg = new FrameLayout(activity);
        scrollView.addView(mRoot);
        activity.setContentView(scrollView);
        DiaryViewItem item = new DiaryViewItem("sticker", "", "", "", "", 1f, 0f, 0.3f, 0.3f,
                0.5f, 0.5f, 0f, 0, 0, 1, "0", 1f, 0, false, false);
        mSticker = new DiaryStickerView(activity, 6, item, scrollView, mRoot, bg, "", "", "", "");
        mSticker.setDiaryItemViewListener(new Recorder());
        mRoot.addView(mSticker);
        mSticker.setCenterPoint(new PointF(400, 600));
        mEvents.clear();
    }

    /** A touch at local (x, y) whose screen position is (rawX, rawY). */
    private void touch(int action, float x, float y, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        mSticker.onTouchEvent(event);
        event.recycle();
    }

    /** The screen position of canvas point (x, y): the canvas sits 46dp below the screen top. */
    private static float rawY(float y) {
        return y + DensityUtil.dip2px(46);
    }

    @Test
    public void dragMovesTheItemByTheFingerAndReportsAMove() {
        PointF start = new PointF(mSticker.getCenterPoint().x, mSticker.getCenterPoint().y);
        float x = mSticker.getWidth() / 2f;
        float y = mSticker.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(MotionEvent.ACTION_MOVE, x, y, 130, rawY(80));
        touch(MotionEvent.ACTION_UP, x, y, 130, rawY(80));

        assertEquals(start.x + 30, mSticker.getCenterPoint().x, 0.01f);
        assertEquals(start.y - 20, mSticker.getCenterPoint().y, 0.01f);
        assertTrue(mEvents.contains("change 2"));
    }

    @Test
    public void cornerHandleScalesByTheFingersDistanceFromTheCentre() {
        PointF centre = mSticker.getCenterPoint();
        float halfDiagonal = (float) Math.hypot(mSticker.mWidth / 2, mSticker.mHeight / 2);
        float handleX = mSticker.mControlPoint.x;
        float handleY = mSticker.mControlPoint.y;
        // The finger starts and ends on the same ray from the centre, so nothing turns.
        touch(MotionEvent.ACTION_DOWN, handleX, handleY, centre.x + halfDiagonal, rawY(centre.y));
        touch(MotionEvent.ACTION_MOVE, handleX, handleY, centre.x + 2 * halfDiagonal, rawY(centre.y));

        assertEquals(2f, mSticker.getImageScale(), 0.01f);
        assertEquals(0f, mSticker.getImageDegree(), 0.01f);

        // Far beyond the limit the scale stops at MAX_SCALE.
        touch(MotionEvent.ACTION_MOVE, handleX, handleY, centre.x + 50 * halfDiagonal, rawY(centre.y));
        assertEquals(DiaryBaseView.MAX_SCALE, mSticker.getImageScale(), 0.01f);

        // The handle has moved out with the corner; the finger lifts on it there.
        touch(MotionEvent.ACTION_UP, mSticker.mControlPoint.x, mSticker.mControlPoint.y,
                centre.x + 50 * halfDiagonal, rawY(centre.y));
        assertTrue(mEvents.contains("change 4"));
    }

    @Test
    public void tapSelectsAnItemThatIsNotBeingEdited() {
        mSticker.setEditable(false);
        float x = mSticker.getWidth() / 2f;
        float y = mSticker.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(MotionEvent.ACTION_UP, x, y, 100, rawY(100));

        assertTrue(mSticker.isEditable());
        assertTrue(mEvents.contains("selected"));
        assertSame(mSticker, mViews.get(0));
    }

    @Test
    public void releaseOnTheDeleteHandleDeletesTheItem() {
        float x = mSticker.mDelPoint.x;
        float y = mSticker.mDelPoint.y;
        touch(MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(MotionEvent.ACTION_UP, x, y, 100, rawY(100));

        assertTrue(mEvents.contains("change 1"));
        assertTrue(mEvents.contains("delete"));
        assertFalse(mEvents.contains("change 2"));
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
            mViews.add(view);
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

/*
 * Tests a DiaryStickerView placed in a FrameLayout inside a ScrollView of a Robolectric activity,
 * while a CanvasEvents listener records what the item reports. setUp fixes the centre at (400,
 * 600) and then clears the record. Each test feeds DOWN, MOVE and UP through CanvasEvents.touch.
 * The view-local point picks the part that is hit: the middle, the corner handle or the delete
 * handle. The raw coordinates drive the gesture, and the test then checks the centre, the scale,
 * the angle or the recorded event strings.
 */
package com.evrovex.diary.widget;

import static com.evrovex.diary.widget.CanvasEvents.rawY;
import static com.evrovex.diary.widget.CanvasEvents.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.adapter.DiaryViewItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The diary canvas item (a sticker here): dragging moves it, the corner handle scales it, a tap
 * selects an item that is not being edited, and the delete handle removes it. Each finished
 * change is reported to the editor with its change type.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryBaseViewTest {

    private FrameLayout mRoot;
    private DiaryStickerView mSticker;
    /**
     * JUnit builds a new test instance for each test, so each test gets its own recorder.
     */
    private final CanvasEvents mEvents = new CanvasEvents();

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
        mSticker.setDiaryItemViewListener(mEvents);
        mRoot.addView(mSticker);
        // The drag test works out its expected centre from this start, and the scale test measures
        // distances from it.
        mSticker.setCenterPoint(new PointF(400, 600));
        // Cleared so that nothing reported while the sticker was built and placed is counted by
        // the assertions.
        mEvents.events.clear();
    }



    @Test
    public void dragMovesTheItemByTheFingerAndReportsAMove() {
        // Copied into a new PointF so that the expected values stay the ones from before the drag.
        PointF start = new PointF(mSticker.getCenterPoint().x, mSticker.getCenterPoint().y);
        float x = mSticker.getWidth() / 2f;
        float y = mSticker.getHeight() / 2f;
        // Raw x goes from 100 to 130 and the raw y argument from rawY(100) to rawY(80), a move of
        // (+30, -20), so a centre at (400, 600) should end at (430, 580).
        touch(mSticker, MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(mSticker, MotionEvent.ACTION_MOVE, x, y, 130, rawY(80));
        touch(mSticker, MotionEvent.ACTION_UP, x, y, 130, rawY(80));

        assertEquals(start.x + 30, mSticker.getCenterPoint().x, 0.01f);
        assertEquals(start.y - 20, mSticker.getCenterPoint().y, 0.01f);
        assertTrue(mEvents.events.contains("change 2"));
    }

    @Test
    public void cornerHandleScalesByTheFingersDistanceFromTheCentre() {
        PointF centre = mSticker.getCenterPoint();
        // Distance from the centre to a corner of the unscaled sticker, which is where the finger
        // starts.
        float halfDiagonal = (float) Math.hypot(mSticker.mWidth / 2, mSticker.mHeight / 2);
        float handleX = mSticker.mControlPoint.x;
        float handleY = mSticker.mControlPoint.y;
        // The finger starts and ends on the same ray from the centre, so nothing turns.
        touch(mSticker, MotionEvent.ACTION_DOWN, handleX, handleY, centre.x + halfDiagonal, rawY(centre.y));
        // The finger moves from one half diagonal to two along the same horizontal ray, so the
        // distance ratio is 2 and the angle change is 0.
        touch(mSticker, MotionEvent.ACTION_MOVE, handleX, handleY, centre.x + 2 * halfDiagonal, rawY(centre.y));

        assertEquals(2f, mSticker.getImageScale(), 0.01f);
        assertEquals(0f, mSticker.getImageDegree(), 0.01f);

        // Far beyond the limit the scale stops at MAX_SCALE.
        touch(mSticker, MotionEvent.ACTION_MOVE, handleX, handleY, centre.x + 50 * halfDiagonal, rawY(centre.y));
        assertEquals(DiaryBaseView.MAX_SCALE, mSticker.getImageScale(), 0.01f);

        // The handle has moved out with the corner; the finger lifts on it there.
        touch(mSticker, MotionEvent.ACTION_UP, mSticker.mControlPoint.x, mSticker.mControlPoint.y,
                centre.x + 50 * halfDiagonal, rawY(centre.y));
        assertTrue(mEvents.events.contains("change 4"));
    }

    @Test
    public void tapSelectsAnItemThatIsNotBeingEdited() {
        // Editing is turned off first, so the touch has to act as a selection and not as a drag.
        mSticker.setEditable(false);
        float x = mSticker.getWidth() / 2f;
        float y = mSticker.getHeight() / 2f;
        // The same raw point on DOWN and UP, with no MOVE between them, makes a tap and not a
        // drag.
        touch(mSticker, MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(mSticker, MotionEvent.ACTION_UP, x, y, 100, rawY(100));

        assertTrue(mSticker.isEditable());
        assertTrue(mEvents.events.contains("selected"));
        assertSame(mSticker, mEvents.selected.get(0));
    }

    @Test
    public void releaseOnTheDeleteHandleDeletesTheItem() {
        float x = mSticker.mDelPoint.x;
        float y = mSticker.mDelPoint.y;
        touch(mSticker, MotionEvent.ACTION_DOWN, x, y, 100, rawY(100));
        touch(mSticker, MotionEvent.ACTION_UP, x, y, 100, rawY(100));

        assertTrue(mEvents.events.contains("change 1"));
        assertTrue(mEvents.events.contains("delete"));
        // No move is reported, so a release on the delete handle is not also taken as a drag.
        assertFalse(mEvents.events.contains("change 2"));
    }
}

package com.evrovex.diary.widget;

import static com.evrovex.diary.widget.CanvasEvents.rawY;
import static com.evrovex.diary.widget.CanvasEvents.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.bean.LaceViewProperty;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A lace (a stroke drawn on the diary canvas): a new lace is not being edited and a tap selects
 * it; dragging a selected lace moves every point of its stroke with the finger and reports a move.
 */
@RunWith(RobolectricTestRunner.class)
public class LaceLayoutTest {

    private LaceLayout mLace;
    private final CanvasEvents mEvents = new CanvasEvents();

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
        mLace = new LaceLayout(activity, scrollView, root, new FrameLayout(activity));
        mLace.setDiaryItemViewListener(mEvents);
        mLace.setType(2);
        root.addView(mLace);
        // One straight stroke from (100, 100) to (300, 200), committed as the lace's line.
        mLace.getCurrentLine().setPoints(new ArrayList<>(Arrays.asList(new Point(100, 100), new Point(300, 200))));
        mLace.initExtraViews(new ArrayList<>(Arrays.asList(new Point(100, 100), new Point(300, 200))));
        mLace.setCurrentLine();
        // Cleared so that anything reported while the stroke was set up is not counted.
        mEvents.events.clear();
    }



    /** A local point inside the lace, clear of its corner handles. */
    private float[] inside() {
        return new float[]{mLace.getLayoutParams().width / 2f, mLace.getLayoutParams().height / 2f};
    }

    @Test
    public void dragMovesEveryPointOfTheStroke() {
        // A new lace is not editable, as the tap test asserts, so editing is turned on to make the
        // touch a drag and not a selection.
        mLace.setEditable(true);
        float[] p = inside();
        // The raw move is (+30, +20), so (100, 100) should become (130, 120) and (300, 200) should
        // become (330, 220).
        touch(mLace, MotionEvent.ACTION_DOWN, p[0], p[1], 500, rawY(500));
        touch(mLace, MotionEvent.ACTION_MOVE, p[0], p[1], 530, rawY(520));
        touch(mLace, MotionEvent.ACTION_UP, p[0], p[1], 530, rawY(520));

        List<Point> points = mLace.getLines().get(0).getPoints();
        assertEquals(130f, points.get(0).getX(), 0.01f);
        assertEquals(120f, points.get(0).getY(), 0.01f);
        assertEquals(330f, points.get(1).getX(), 0.01f);
        assertEquals(220f, points.get(1).getY(), 0.01f);
        assertTrue(mEvents.events.contains("lace 2"));
    }

    @Test
    public void undoingADragPutsEveryLineOfTheLaceBack() {
        // A second line, drawn elsewhere, after the first.
        mLace.getCurrentLine().setPoints(new ArrayList<>(Arrays.asList(new Point(150, 120), new Point(350, 220), new Point(250, 320))));
        mLace.initExtraViews(new ArrayList<>(Arrays.asList(new Point(150, 120), new Point(350, 220), new Point(250, 320))));
        mLace.setCurrentLine();
        mLace.setEditable(true);
        float[] p = inside();
        touch(mLace, MotionEvent.ACTION_DOWN, p[0], p[1], 500, rawY(500));
        touch(mLace, MotionEvent.ACTION_MOVE, p[0], p[1], 530, rawY(520));
        touch(mLace, MotionEvent.ACTION_UP, p[0], p[1], 530, rawY(520));

        // The editor's undo entry for the drag, as it keeps it.
        LaceViewProperty undo = new LaceViewProperty();
        // mOldProperty holds the lace as it was before the drag, and the entry is built from it so
        // that revoke can restore it.
        undo.setProperties(mLace, 2, 0, null, mLace.getPoints(), null, mLace.mOldProperty);
        undo.revoke(null);

        List<Point> first = mLace.getLines().get(0).getPoints();
        List<Point> second = mLace.getLines().get(1).getPoints();
        // Had the undo not worked, the dragged values would be shifted by (+30, +20); for example
        // the second line's last point would be (280, 340) instead of (250, 320).
        assertEquals(100f, first.get(0).getX(), 0.01f);
        assertEquals(100f, first.get(0).getY(), 0.01f);
        assertEquals(300f, first.get(1).getX(), 0.01f);
        assertEquals(200f, first.get(1).getY(), 0.01f);
        assertEquals(150f, second.get(0).getX(), 0.01f);
        assertEquals(250f, second.get(2).getX(), 0.01f);
        assertEquals(320f, second.get(2).getY(), 0.01f);
    }

    @Test
    public void tapSelectsALaceThatIsNotBeingEdited() {
        // Fresh from setUp, the lace starts out not editable.
        assertFalse(mLace.isEditable());
        float[] p = inside();
        touch(mLace, MotionEvent.ACTION_DOWN, p[0], p[1], 500, rawY(500));
        touch(mLace, MotionEvent.ACTION_UP, p[0], p[1], 500, rawY(500));

        assertTrue(mLace.isEditable());
        assertSame(mLace, mEvents.selected.get(0));
        // A tap only selects; it must not be reported as a move as well.
        assertFalse(mEvents.events.contains("lace 2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokeWhoseSignBitmapWasRecycledStillFinishesDrawing() {
        // A line with one point, one sign and scale 1 is enough to reach the code that draws the
        // sign.
        LaceLine line = new LaceLine(mLace.getContext());
        line.setPoints(Collections.singletonList(new Point(10, 10)));
        line.setSigns(Collections.singletonList("a"));
        line.setScale(1f);
        Bitmap sign = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        sign.recycle();
        // There is no assertion: the test passes if drawLine returns without throwing.
        line.drawLine(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)), new Paint(),
                Collections.singletonMap("a1.0", sign), 0, 0, 0, 0, 255);
    }
}

package com.evrovex.diary.widget;

import static com.evrovex.diary.widget.CanvasEvents.rawY;
import static com.evrovex.diary.widget.CanvasEvents.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The diary canvas text item: its stretch handle (bottom right) widens the text by the finger's
 * sideways move, and its rotate handle (top right) turns it by the angle the finger sweeps round
 * the centre, without scaling. Each finished change is reported with its change type.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryBaseTextViewTest {

    private DiaryBaseTextView mText;
    private final CanvasEvents mEvents = new CanvasEvents();
    private int mIcon;
    private Activity mActivity;
    private ScrollView mScrollView;
    private FrameLayout mRoot;

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Before
    public void setUp() {
        Activity activity = mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scrollView = mScrollView = new ScrollView(activity);
        FrameLayout root = mRoot = new FrameLayout(activity);
        scrollView.addView(root);
        activity.setContentView(scrollView);
        DiaryViewItem item = new DiaryViewItem("text", "a day out", "", "", "", 1.5f, 0f, 0.3f, 0.5f,
                0.5f, 0.5f, 16f, 0xff333333, 0, 1, "0", 1f, 0, false, false);
        mText = new DiaryBaseTextView(activity, 1, item, scrollView, root, new FrameLayout(activity));
        mText.setDiaryItemViewListener(mEvents);
        root.addView(mText);
        mText.setCenterPoint(new PointF(400, 600));
        mIcon = activity.getResources().getDrawable(R.mipmap.ic_f_rotate_normal).getIntrinsicWidth();
        mEvents.events.clear();
    }



    private int textWidth() {
        return Math.round(mText.getImageWidth() * DiaryApplication.getWidth());
    }

    private int textHeight() {
        return Math.round(mText.getImageHeight() * DiaryApplication.getWidth());
    }

    @Test
    public void dragOnAnotherTextMovesTheEditedOneAndReportsWhereItWasBeforeEachDrag() {
        DiaryViewItem item = new DiaryViewItem("text", "lunch", "", "", "", 1f, 0f, 0.1f, 0.3f,
                0.5f, 0.5f, 16f, 0xff333333, 0, 1, "0", 1f, 0, false, false);
        DiaryBaseTextView other = new DiaryBaseTextView(mActivity, 1, item, mScrollView, mRoot, new FrameLayout(mActivity));
        other.setDiaryItemViewListener(mEvents);
        mRoot.addView(other);
        other.setEditable(false);
        // Two drags of 30 px right on the text that is not being edited.
        for (int i = 0; i < 2; i++) {
            touch(other, MotionEvent.ACTION_DOWN, 10, 10, 100, rawY(100));
            touch(other, MotionEvent.ACTION_MOVE, 10, 10, 130, rawY(100));
            touch(other, MotionEvent.ACTION_UP, 10, 10, 130, rawY(100));
        }

        assertEquals(460f, mText.getCenterPoint().x, 0.01f);
        assertTrue(mEvents.events.contains("change 2"));
        assertEquals(430f / DiaryApplication.getWidth(), mEvents.old.getxRate(), 0.0001f);
    }

    @Test
    public void stretchHandleWidensTheTextByTheFingersMove() {
        int before = textWidth();
        // The stretch handle sits on the bottom-right corner of the text, half an icon in.
        float x = before + mIcon / 2f;
        float y = textHeight() + mIcon / 2f;
        touch(mText, MotionEvent.ACTION_DOWN, x, y, 600, rawY(700));
        touch(mText, MotionEvent.ACTION_MOVE, x, y, 660, rawY(700));
        touch(mText, MotionEvent.ACTION_UP, x, y, 660, rawY(700));

        assertEquals(before + 60, textWidth());
        assertTrue(mEvents.events.contains("change 9"));
    }

    @Test
    public void rotateHandleTurnsByTheSweptAngleAndKeepsScaleOne() {
        PointF centre = mText.getCenterPoint();
        // The rotate handle sits on the top-right corner of the text.
        float x = textWidth() + mIcon / 2f;
        float y = mIcon / 2f;
        // From straight right of the centre to straight below it: a quarter turn clockwise.
        touch(mText, MotionEvent.ACTION_DOWN, x, y, centre.x + 200, rawY(centre.y));
        touch(mText, MotionEvent.ACTION_MOVE, x, y, centre.x, rawY(centre.y + 200));
        touch(mText, MotionEvent.ACTION_UP, x, y, centre.x, rawY(centre.y + 200));

        assertEquals(90f, mText.getImageDegree(), 0.5f);
        assertEquals(1f, mText.getImageScale(), 0f);
        assertTrue(mEvents.events.contains("change 4"));
    }
}

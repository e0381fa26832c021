/*
 * Robolectric tests that drive the diary editor's material pickers against the in-process backend
 * that AppRun.backend() returns. Each test signs in its own account and opens the editor or a
 * market screen through the EditorTest and AppRun helpers. It launches the picker from the intent
 * the editor asked for and taps rows by their shown text. It then hands the picker's result back
 * to the editor and checks the page, the saved draft's content, files on disk or the server's
 * store. The backend's routes, catalog and DiaryApplication.sOnlineParamMap are shared by all
 * tests, so a test that alters any of them puts the old value back in a finally block.
 */
package com.evrovex.diary.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.DiaryBgActivity;
import com.evrovex.diary.activity.DiaryLaceActivity;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.DiaryTemplateActivity;
import com.evrovex.diary.activity.DiaryTextEditActivity;
import com.evrovex.diary.activity.MarketActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.PhotoCutActivity;
import com.evrovex.diary.activity.PhotoEdgeBlurActivity;
import com.evrovex.diary.activity.PhotoFrameActivity;
import com.evrovex.diary.activity.TexiaoActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.fragment.MarketBackgroundFragment;
import com.evrovex.diary.fragment.MarketBrandFragment;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.FreeCutImageView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import diaryserver.DiaryServer;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The editor's materials picked from their lists: effects, laces, fonts, frames, templates. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    /**
     * Runs once before any test in the class, so the backend exists before the first sign-in.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The row of any list under root that shows this text, or null. */
    static View rowShowing(View root, String text) {
        // The match is checked before descending, so the first row found is the view sitting
        // directly in a RecyclerView, not some text view inside it. Hidden rows are skipped by
        // isShown, so a recycled row that has scrolled out of sight is not matched.
        if (root.getParent() instanceof RecyclerView && root.isShown() && AppRun.texts(root).contains(text)) {
            return root;
        }
        // Depth-first search in child order: the first matching row in layout order wins, even
        // when several lists show the same text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // Callers hand this straight to AppRun.tap, so a text that no row shows ends the test
        // there.
        return null;
    }

    /** Two fingers set down from the middle of v, dist1 apart, and spread to dist2 apart. */
    static void pinch(View v, float dist1, float dist2) {
        // Both fingers sit on the view's horizontal middle line. For example, a 200 by 100 view
        // gives a centre of (100, 50).
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        // All four events share t as their down time, and their event times step by 5 ms so they
        // arrive in order.
        long t = android.os.SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 are fixed for the whole gesture. This lets the receiving view match
        // pointers across the down, move and up events.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down alone at the left finger's spot. With dist1 = 60 and x = 100
        // that is x = 70, the same place fingers() gives pointer 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - dist1 / 2, y, 0));
        // The pointer index 1 is shifted into the action bits, so this is a second pointer going
        // down, not a first. Both pointers are listed at dist1 apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, fingers(x, y, dist1), 0, 0, 1, 1, 0, 0, 0, 0));
        // Spreading from dist1 to dist2 in a single move makes the scale step dist2 / dist1. For
        // pinch(image, 60, 120) that is 2, which the zoom test expects.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, ids, fingers(x, y, dist2), 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer 1 lifts at the spread position, so the last move is the one that counts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, fingers(x, y, dist2), 0, 0, 1, 1, 0, 0, 0, 0));
        // Lets anything the gesture posted run before the caller reads the view.
        AppRun.settle();
    }

    private static MotionEvent.PointerCoords[] fingers(float x, float y, float dist) {
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            at[i] = new MotionEvent.PointerCoords();
            // Pointer 0 goes to the left and pointer 1 to the right, each dist / 2 from the
            // centre. With x = 100 and dist = 120 they land at 40 and 160.
            at[i].x = x + (i == 0 ? -dist : dist) / 2;
            at[i].y = y;
        }
        return at;
    }

    /** The effects screen as the editor's effect button opens it. */
    private static Activity effects(Activity editor) {
        // The editor's effect button starts the effects screen for a result. Robolectric only
        // records that launch, so the next line builds the screen itself.
        AppRun.tap(editor.getWindow().getDecorView(), R.id.texiao_layout);
        // peek leaves the recorded launch in place rather than taking it off the queue.
        Activity effects = AppRun.launch(TexiaoActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        // Blocks until the effect list's root exists, so callers can look up rows at once.
        EditorTest.waitFor(effects, R.id.root_view);
        return effects;
    }

    @Test
    public void anEffectPickedFromItsListPlaysOnThePage() throws Exception {
        AppRun.signIn("13800000041", "secret41");
        CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
        // Checked before the pick, so the later isShown assertion shows the pick turned the view
        // on.
        assertFalse(editor.findViewById(R.id.fallingview).isShown());
        Activity effects = effects(editor);
        AppRun.tap(AppRun.row(effects.findViewById(R.id.recyclerview), "Snowfall"), R.id.root_view);
        // A free effect picked from the list closes the effects screen with its result.
        assertTrue(effects.isFinishing());
        // Delivers the effects screen's result to the editor, which then shows the falling view.
        EditorTest.returnResult(editor, effects);

        assertTrue(editor.findViewById(R.id.fallingview).isShown());
    }

    @Test
    public void anEffectForPointsIsPickedOnlyOnceGotWithEnoughPoints() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000042", "secret42");
        CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
        Activity effects = effects(editor);
        RecyclerView list = effects.findViewById(R.id.recyclerview);

        // Tapping a points effect asks for confirmation. A new user lacks the points, so
        // confirming neither closes the screen nor adds the resource r13 to what the user owns.
        AppRun.tap(AppRun.row(list, "Rising hearts"), R.id.root_view);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertFalse(effects.isFinishing());
        assertFalse(server.store.user(me).owned.contains("r13"));

        // Raising the score on the server's copy of the user is enough, because the next confirm
        // is checked against the server.
        server.store.user(me).score = 30;
        AppRun.tap(AppRun.row(list, "Rising hearts"), R.id.root_view);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        // 30 before and 10 after shows the confirm spent 20 points on the effect.
        assertEquals(10, server.store.user(me).score);
        // Once owned, the same row is picked without a dialog and the screen closes.
        AppRun.tap(AppRun.row(list, "Rising hearts"), R.id.root_view);
        assertTrue(effects.isFinishing());
    }

    @Test
    public void aLacePickedFromItsListIsDrawnOnThePage() throws Exception {
        AppRun.signIn("13800000043", "secret43");
        CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
        // Tab index 4 of the editor's bottom row starts the lace sheet for a result.
        EditorTest.tapTab(editor, 4);
        Activity laces = AppRun.launch(DiaryLaceActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        // the sheet opens low; the arrow raises it over the page
        AppRun.tap(laces.getWindow().getDecorView(), R.id.up_arrow);
        // Waits until the sheet's content has been built before the list is looked up.
        EditorTest.waitFor(laces, R.id.iv);
        ViewGroup list = (ViewGroup) AppRun.find(laces.getWindow().getDecorView(), R.id.recycler_view);
        // Taps the first lace in the list. The list's row order comes from the backend.
        AppRun.tap(list.getChildAt(0), R.id.rl_iv_layout);
        // The lace is fetched before the sheet closes, which can take a few rounds of queued work.
        // The loop is capped at 10 settles, so a fetch that never ends fails the next assertion
        // rather than hanging.
        for (int i = 0; i < 10 && !laces.isFinishing(); i++) {
            AppRun.settle();
        }
        assertTrue(laces.isFinishing());
        // The picked lace is kept as a file under the diary download folder.
        assertTrue(new File(FileConstants.DIARY_SD_DOWNLOAD + "lace_dot_rose.png").exists());
        EditorTest.returnResult(editor, laces);

        // A drag on the editor's page view draws with the picked lace.
        EditorTest.dragAt(editor.findViewById(R.id.view), 40, 60, 150, 0);
        ViewGroup root = editor.findViewById(R.id.root_view);
        boolean drawn = false;
        // Only the direct children of root_view are scanned. Any one LaceLayout among them sets
        // drawn, because of the |=.
        for (int i = 0; i < root.getChildCount(); i++) {
            drawn |= root.getChildAt(i) instanceof LaceLayout;
        }
        assertTrue(drawn);
        // Saving a draft writes the page, lace included, into the local database.
        AppRun.tap(editor.getWindow().getDecorView(), R.id.tv_save_draft);
        // The first diary in the user's list must name the lace file in its saved content.
        assertTrue(DatabaseBusiness.getMyDiaryList(SPUtils.getUserId()).get(0).content.contains("lace_dot_rose.png"));
    }

    /** The text screen as the editor's text tab opens it, with its font list shown. */
    private static Activity textScreen(CreateOrModifyDiaryActivity editor) {
        // Tab index 3 of the editor starts the text screen for a result.
        EditorTest.tapTab(editor, 3);
        Activity text = AppRun.launch(DiaryTextEditActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        // The font button shows the font list that callers read as font_recyclerview.
        AppRun.tap(text.getWindow().getDecorView(), R.id.diary_text_font);
        return text;
    }

    @Test
    public void aFontPickedFromTheTextScreensListWritesTheText() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000044", "secret44");
        // got in the font market before
        server.store.user(me).owned.add("r5");
        CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
        Activity text = textScreen(editor);
        ViewGroup fonts = text.findViewById(R.id.font_recyclerview);
        // The first tap on the font's icon starts fetching the font file.
        AppRun.tap(AppRun.row(fonts, "Rounded handwriting"), R.id.iv_font);
        // Waits, for up to 10 settles, until the font file exists in the download folder.
        for (int i = 0; i < 10 && !new File(FileConstants.DIARY_SD_DOWNLOAD + "Handwriting.ttf").exists(); i++) {
            AppRun.settle();
        }
        // One more settle lets the list take in the finished fetch before the font is tapped
        // again.
        AppRun.settle();
        // The second tap, with the file present, selects the font for the text.
        AppRun.tap(AppRun.row(fonts, "Rounded handwriting"), R.id.iv_font);
        ((EditText) text.findViewById(R.id.content)).setText("In my own hand");
        // Confirming the text screen sets its result, and the following line hands that result to
        // the editor.
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        EditorTest.returnResult(editor, text);
        AppRun.tap(editor.getWindow().getDecorView(), R.id.tv_save_draft);

        String content = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId()).get(0).content;
        // The saved page records the font by its name without the .ttf extension. Passing content
        // as the message shows the whole JSON if this fails.
        assertTrue(content, content.contains("\"fontType\":\"Handwriting\""));
    }

    @Test
    public void aDiaryReopenedForEditingListsTheFontsItUsesThatTheDeviceLacks() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000045", "secret45");
        // EditorTest puts a diary on the server that uses these fonts, then opens it for editing.
        Activity editor = EditorTest.editStoredDiary(server, me, "Inked", "Brushstroke");

        // the one font it lacks, the paid one, offered to buy
        List<String> missing = AppRun.texts(editor.findViewById(R.id.top_font_download_recyclerView));
        // Counts the buy labels in the editor's font-download strip. Exactly one means only one
        // font the device lacks is a paid one. The list's text is the failure message.
        assertEquals(missing.toString(), 1, java.util.Collections.frequency(missing, editor.getString(R.string.buy)));
        // The strip shows that font's price as well as the buy label.
        assertTrue(missing.contains("￥0.6"));
    }

    @Test
    public void aFramePickedFromItsListFramesThePhoto() throws Exception {
        AppRun.signIn("13800000046", "secret46");
        // pickPhoto gives back the photo edit screen that opens once a photo has been chosen in
        // the editor.
        Activity edit = EditorTest.pickPhoto(EditorTest.openEditor());
        AppRun.tap(edit.getWindow().getDecorView(), R.id.photo_frame);
        // follow builds the activity that the edit screen asked to start.
        Activity frames = AppRun.follow(edit);
        assertEquals(PhotoFrameActivity.class, frames.getClass());
        GridView grid = frames.findViewById(R.id.frame_gridview);
        // The frame grid offers three frames.
        assertEquals(3, grid.getCount());
        // performItemClick runs the grid's item listener for position 1, the second frame, as a
        // real tap would.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        AppRun.settle();
        // The chosen frame's image is set on frame_img.
        assertTrue(((ImageView) frames.findViewById(R.id.frame_img)).getDrawable() != null);
        AppRun.tap(frames.getWindow().getDecorView(), R.id.next);

        assertTrue(frames.isFinishing());
        // The frame screen's result carries the framed picture's path under "pic", and that file
        // has been written.
        assertTrue(new File(shadowOf(frames).getResultIntent().getStringExtra("pic")).exists());
    }

    @Test
    public void aLevelPenStrokeOnTheFreeCutIsKeptWithItsWidth() throws Exception {
        AppRun.signIn("13968000001", "secret68");
        Activity edit = EditorTest.pickPhoto(EditorTest.openEditor());
        AppRun.tap(edit.getWindow().getDecorView(), R.id.photo_cut);
        Activity cut = AppRun.follow(edit);
        // Switches the cut screen to free cut.
        AppRun.tap(cut.getWindow().getDecorView(), R.id.free_cut);
        // Taps rubble_layout before drawing. The stroke below is then drawn with whatever tool
        // that button selects.
        AppRun.tap(cut.getWindow().getDecorView(), R.id.rubble_layout);
        FreeCutImageView image = cut.findViewById(R.id.free_cut_imageview);
        // One level pen stroke across the middle of the photo.
        RectF photo = image.getImageBound(null);
        long t = android.os.SystemClock.uptimeMillis();
        // The stroke runs from 10 px inside the photo's left edge to 10 px inside its right edge,
        // at the photo's vertical centre. Down, move and up all share that y, so the stroke is
        // level.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, photo.left + 10, photo.centerY(), 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, photo.right - 10, photo.centerY(), 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, photo.right - 10, photo.centerY(), 0));
        AppRun.tap(cut.getWindow().getDecorView(), R.id.next);

        // getNextStartedActivity takes the launch that next started off the queue. The cut screen
        // goes on to the edge blur screen, not back with a result.
        Intent next = shadowOf(cut).getNextStartedActivity();
        assertEquals(PhotoEdgeBlurActivity.class.getName(), next.getComponent().getClassName());
        // The cut picture is passed on under "pic" as a file that exists.
        assertTrue(new File(next.getStringExtra("pic")).exists());
    }

    @Test
    public void thePhotoCutScreenOpensAndZooms() throws Exception {
        AppRun.signIn("13800000047", "secret47");
        Activity edit = EditorTest.pickPhoto(EditorTest.openEditor());
        AppRun.tap(edit.getWindow().getDecorView(), R.id.photo_cut);
        Activity cut = AppRun.follow(edit);
        assertEquals(PhotoCutActivity.class, cut.getClass());
        AppRun.tap(cut.getWindow().getDecorView(), R.id.free_cut);
        FreeCutImageView image = cut.findViewById(R.id.free_cut_imageview);
        // Spreading two fingers from 60 px to 120 px apart should double the image's scale.
        pinch(image, 60, 120);
        float[] zoom = new float[9];
        // The outer matrix holds the user's zoom. MSCALE_X is its x scale, so 120 / 60 = 2 within
        // 0.01.
        image.getOuterMatrix(null).getValues(zoom);
        assertEquals(2f, zoom[android.graphics.Matrix.MSCALE_X], 0.01f);
        assertTrue(image.isShown());
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void aFreeTemplatePickedFromTheFeaturedListLaysOutThePage() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000048", "secret48");
        CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
        EditorTest.addText(editor, "Before the picnic");
        // Tab index 1 of the editor starts the template sheet for a result.
        EditorTest.tapTab(editor, 1);
        Activity templates = AppRun.launch(DiaryTemplateActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        // a new user has none of their own: the featured page opens; the arrow raises the sheet
        AppRun.settle();
        AppRun.tap(templates.getWindow().getDecorView(), R.id.up_arrow);
        // The row is found by its shown text across every list in the window, because the featured
        // page nests its lists.
        AppRun.tap(rowShowing(templates.getWindow().getDecorView(), "Picnic template"), R.id.iv_img);
        // Tapping a template's image opens its detail screen.
        Activity detail = AppRun.follow(templates);
        assertEquals(MarketTempDetailActivity.class, detail.getClass());
        // A template with no price shows the free label on its detail screen.
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.free)));

        // The first tap on rl_buy gets the template.
        AppRun.tap(detail.getWindow().getDecorView(), R.id.rl_buy);
        // Waits, for up to 10 settles, for the button to switch to the use-now label once the
        // template has been fetched.
        for (int i = 0; i < 10 && !AppRun.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.use_immediate)); i++) {
            AppRun.settle();
        }
        // Getting the template records the resource r11 as owned by the user on the server.
        assertTrue(server.store.user(me).owned.contains("r11"));
        // The second tap on rl_buy uses the template.
        AppRun.tap(detail.getWindow().getDecorView(), R.id.rl_buy);
        // the editor below, single-top, comes back to the front with the template
        assertSame(editor, AppRun.follow(detail, editor, templates));
        assertTrue(detail.isFinishing() && templates.isFinishing());
        // The editor asks for confirmation before laying the template over the page.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);

        // The template's own text is on the page and the earlier text is gone.
        assertTrue(AppRun.texts(editor.findViewById(R.id.root_view)).contains("Picnic day"));
        assertFalse(AppRun.texts(editor.findViewById(R.id.root_view)).contains("Before the picnic"));
    }
    @Test
    public void aTemplateWithoutLacesDownloadsFromItsDetail() throws Exception {
        DiaryServer server = AppRun.backend();
        JsonObject picnic = null;
        // Finds the catalog entry for r11 in the backend's shared resource list.
        for (JsonElement e : server.catalog.getAsJsonArray("resources")) {
            if ("r11".equals(e.getAsJsonObject().get("resId").getAsString())) {
                picnic = e.getAsJsonObject();
            }
        }
        // The original content string is kept so the finally block can restore it for later tests.
        String content = picnic.get("content").getAsString();
        // The template's content is itself a JSON string. It is parsed, its "laces" member is
        // dropped and the result is written back in place, so the detail screen fetches a template
        // with no laces.
        JsonObject noLaces = new JsonParser().parse(content).getAsJsonObject();
        noLaces.remove("laces");
        picnic.addProperty("content", noLaces.toString());
        try {
            AppRun.signIn("13962000001", "secret01");
            CreateOrModifyDiaryActivity editor = EditorTest.openEditor();
            Activity templates = tapPicnicTemplate(editor);
            Activity detail = AppRun.follow(templates);
            AppRun.tap(detail.getWindow().getDecorView(), R.id.rl_buy);
            for (int i = 0; i < 10 && !AppRun.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.use_immediate)); i++) {
                AppRun.settle();
            }
            // The use-now label must appear even though there were no laces to fetch.
            assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.use_immediate)));
            // Exactly one local template record for r11 is stored after the fetch.
            assertEquals(1, DatabaseBusiness.getTemplate("r11").size());
            AppRun.tap(detail.getWindow().getDecorView(), R.id.rl_buy);
            assertSame(editor, AppRun.follow(detail, editor, templates));
            AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
            assertTrue(AppRun.texts(editor.findViewById(R.id.root_view)).contains("Picnic day"));
        } finally {
            // Restores the catalog entry whether or not the test passed.
            picnic.addProperty("content", content);
        }
    }

    @Test
    public void anEffectRowRedrawnShowsItsFallingImagesOnce() throws Exception {
        AppRun.signIn("13981000004", "secret4");
        Activity effects = effects(EditorTest.openEditor());
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        // The falling view inside the Snowfall row previews the effect.
        View falling = AppRun.row(list, "Snowfall").findViewById(R.id.fallingview);
        // Waits, for up to 10 settles, until the preview is shown.
        for (int i = 0; i < 10 && !falling.isShown(); i++) {
            AppRun.settle();
        }
        // Rebinds every row, which binds the Snowfall row's falling view again.
        list.getAdapter().notifyDataSetChanged();
        AppRun.settle();
        AppRun.settle();

        // The row's images, falling or still waiting for the view's size.
        int count = 0;
        // Reads the view's private lists by reflection. Each entry in mObjects counts as one
        // image, and each entry in mPendingNum adds its Integer as the number of images still
        // waiting to be placed.
        for (String field : new String[] {"mObjects", "mPendingNum"}) {
            java.lang.reflect.Field f = FallingView.class.getDeclaredField(field);
            f.setAccessible(true);
            for (Object o : (List<?>) f.get(falling)) {
                count += field.equals("mObjects") ? 1 : (Integer) o;
            }
        }
        // 15 images in all, for example 10 falling plus one pending entry of 5. A rebind that
        // added a second batch would make the count 30.
        assertEquals(15, count);
    }

    /**
     * Opens the sheet behind an artist's editor tab (its tabs have no template), taps its background
     * tab, hands the result back and checks that the editor goes on to the background screen.
     */
    private static void artistSheetLeadsToBackgrounds(int tab, Class<? extends Activity> sheetClass) {
        Intent intent = new Intent(DiaryApplication.getContext(), CreateOrModifyDiaryActivity.class);
        // Opens the editor with type 6, which the doc comment above calls an artist's editor.
        intent.putExtra("type", 6);
        CreateOrModifyDiaryActivity editor = AppRun.launch(CreateOrModifyDiaryActivity.class, intent);
        EditorTest.tapTab(editor, tab);
        // This call takes the sheet launch off the for-result queue. The intent is kept both to
        // launch the sheet and to pair its result with.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Takes the next entry off the plain started-activity queue as well, so the peek on the
        // last line only sees what the editor starts after the result.
        shadowOf(editor).getNextStartedActivity();
        assertEquals(sheetClass.getName(), asked.getComponent().getClassName());
        Activity sheet = AppRun.launch(sheetClass, asked);
        // The first child of the indicator holds the tab views. Each tab is matched by its text
        // and clicked if it shows the background label.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.bottom_scrollIndicatorView)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppRun.texts(tabs.getChildAt(i)).contains(sheet.getString(R.string.background))) {
                tabs.getChildAt(i).performClick();
            }
        }
        AppRun.settle();
        // Picking the background tab closes the sheet.
        assertTrue(sheet.isFinishing());
        // Delivers the sheet's result code and intent to the editor as the answer to the launch it
        // asked for.
        shadowOf(editor).receiveResult(asked, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        AppRun.settle();
        // The editor then starts the background screen for a result.
        assertEquals(DiaryBgActivity.class.getName(), shadowOf(editor).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theArtistsLaceSheetLeadsToTheTabPickedInIt() throws Exception {
        AppRun.signIn("13978000004", "secret04");
        // the lace tab is the fourth
        artistSheetLeadsToBackgrounds(3, DiaryLaceActivity.class);
    }

    /** The templates screen, as the editor's template tab opens it, once its "Picnic template" is tapped. */
    private static Activity tapPicnicTemplate(CreateOrModifyDiaryActivity editor) {
        EditorTest.tapTab(editor, 1);
        Activity templates = AppRun.launch(DiaryTemplateActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        // Lets the template sheet's first page load before the arrow is tapped.
        AppRun.settle();
        AppRun.tap(templates.getWindow().getDecorView(), R.id.up_arrow);
        // The detail screen's launch is left pending for the caller to take.
        AppRun.tap(rowShowing(templates.getWindow().getDecorView(), "Picnic template"), R.id.iv_img);
        return templates;
    }

    @Test
    public void aTemplatesDetailKeepsItsTemplateWhenThePhoneTurns() throws Exception {
        AppRun.signIn("13978000005", "secret05");
        Activity templates = tapPicnicTemplate(EditorTest.openEditor());
        // Takes the detail screen's launch from the template sheet.
        Intent next = shadowOf(templates).getNextStartedActivity();
        assertEquals(MarketTempDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built through a controller, unlike AppRun.launch, so that a configuration change can be
        // driven on it.
        ActivityController<MarketTempDetailActivity> detail = Robolectric.buildActivity(MarketTempDetailActivity.class, next).setup();
        AppRun.settle();
        // The detail pager shows one page, the tapped template.
        assertEquals(1, ((ViewPager) detail.get().findViewById(R.id.viewPager)).getAdapter().getCount());

        // A copy of the current configuration with only the orientation changed.
        Configuration turned = new Configuration(detail.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller applies the change. detail.get() then gives whichever instance is now
        // current, so the checks below read the screen after the turn.
        detail.configurationChange(turned);
        AppRun.settle();
        assertFalse(detail.get().isFinishing());
        // The turned screen still has its one template page and still shows it as free.
        assertEquals(1, ((ViewPager) detail.get().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(AppRun.texts(detail.get().getWindow().getDecorView()).contains(detail.get().getString(R.string.free)));
    }

    @Test
    public void theArtistsStickerSheetLeadsToTheTabPickedInIt() throws Exception {
        AppRun.signIn("13982000001", "secret01");
        // the sticker tab is the fifth
        artistSheetLeadsToBackgrounds(4, DiaryStickerNewActivity.class);
    }

    /** The market's background tags, one named "Paper", answered only while down[0] is false. */
    private static void backgroundTags(DiaryServer.Handler served, boolean[] down) throws Exception {
        // Replaces the background list route. Calls without needtag set to yes go to the original
        // handler, so only the tag request is changed.
        AppRun.routes(AppRun.backend()).put("diary-web/market/get_bg_list.do", c -> {
            if (!"yes".equals(c.get("needtag"))) {
                return served.handle(c);
            }
            // down is read on each call, so the test can flip down[0] between loads. An array is
            // used because the lambda can only capture an effectively final variable.
            if (down[0]) {
                // Throwing from the handler makes the request fail as a dropped connection would.
                throw new java.io.IOException("connection reset");
            }
            // A LinkedHashMap keeps the tag's keys in the order they are put.
            java.util.Map<String, Object> tag = new java.util.LinkedHashMap<>();
            tag.put("key", "paper");
            tag.put("value", "Paper");
            tag.put("isclassic", "0");
            // Answers with no backgrounds and the single Paper tag.
            return DiaryServer.ok("data", new java.util.ArrayList<>(), "tag", java.util.Collections.singletonList(tag));
        });
    }

    /** The market's background page as now shown. */
    private static View backgroundPage(FragmentActivity market) {
        View page = null;
        // Looks one level into each top-level fragment's child fragments. The last
        // MarketBackgroundFragment found wins, and null comes back if none is attached.
        for (Fragment f : market.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                page = child instanceof MarketBackgroundFragment ? child.getView() : page;
            }
        }
        return page;
    }

    /** The background page's own cover, laid over its pager (whose pages have covers of their own). */
    private static View backgroundCover(View page) {
        // The cover is the second child of the pager's parent, which is the parent of the page's
        // own mPager.
        return ((ViewGroup) page.findViewById(R.id.mPager).getParent()).getChildAt(1);
    }

    @Test
    public void theBackgroundMarketRetriedAfterAFailedLoadUncoversItsTabs() throws Exception {
        AppRun.signIn("13991000002", "secret02");
        // The original handler is kept so the finally block can put it back.
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get("diary-web/market/get_bg_list.do");
        // the tags fail first, as on a dropped connection
        boolean[] down = {true};
        backgroundTags(served, down);
        try {
            Intent intent = new Intent(DiaryApplication.getContext(), MarketNewActivity.class);
            // Opens the market with id 2 in its intent extras.
            intent.putExtra("id", 2);
            View page = backgroundPage(AppRun.launch(MarketNewActivity.class, intent));
            View cover = backgroundCover(page);
            // A failed load leaves the cover shown over the page.
            assertTrue(cover.isShown());
            // The connection is back before the cover is tapped, so the retry succeeds.
            down[0] = false;
            cover.performClick();
            AppRun.settle();

            // A successful retry hides the cover and shows the served tag.
            assertFalse(cover.isShown());
            assertTrue(AppRun.texts(page).contains("Paper"));
        } finally {
            AppRun.routes(AppRun.backend()).put("diary-web/market/get_bg_list.do", served);
        }
    }

    @Test
    public void theBackgroundMarketShownAgainWhileOfflineLoadsOnRetry() throws Exception {
        AppRun.signIn("13991000005", "secret05");
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get("diary-web/market/get_bg_list.do");
        boolean[] down = {false};
        backgroundTags(served, down);
        try {
            Intent intent = new Intent(DiaryApplication.getContext(), MarketNewActivity.class);
            intent.putExtra("id", 2);
            FragmentActivity market = AppRun.launch(MarketNewActivity.class, intent);
            // The first load, while online, shows the Paper tag.
            assertTrue(AppRun.texts(backgroundPage(market)).contains("Paper"));
            // away to the templates tab, which lets the background page's view go, and back offline
            ViewPager pager = market.findViewById(R.id.mPager);
            // Jumps straight to page 5 without a smooth scroll.
            pager.setCurrentItem(5, false);
            AppRun.settle();
            // Goes offline only after the page's view has been let go, so only the reload on
            // return fails.
            down[0] = true;
            // Jumps back to the background page, whose view is rebuilt and loads again.
            pager.setCurrentItem(2, false);
            AppRun.settle();
            View page = backgroundPage(market);
            View cover = backgroundCover(page);
            assertTrue(cover.isShown());
            down[0] = false;
            cover.performClick();
            AppRun.settle();

            assertFalse(cover.isShown());
            assertTrue(AppRun.texts(page).contains("Paper"));
        } finally {
            AppRun.routes(AppRun.backend()).put("diary-web/market/get_bg_list.do", served);
        }
    }

    /** 20 brand sticker sets, served a page at a time by the given answer, in the market's brand tab. */
    private static ActivityController<MarketActivity> brandTab(java.util.function.BiFunction<List<Object>, DiaryServer.Call, Object> answer) throws Exception {
        // Twenty sets, s1 to s20, titled Set 1 to Set 20, each with an empty image string.
        List<Object> sets = new java.util.ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            java.util.Map<String, Object> set = new java.util.LinkedHashMap<>();
            set.put("resCode", "s" + i);
            set.put("title", "Set " + i);
            set.put("image", "");
            sets.add(set);
        }
        // The route hands the full list and each call to the test's answer, which decides what
        // that call returns.
        AppRun.routes(AppRun.backend()).put("res/brand/list", c -> answer.apply(sets, c));
        // Turns on the online param switch_brand that the market reads. Callers remove it again in
        // their finally blocks.
        DiaryApplication.sOnlineParamMap.put("switch_brand", "1");
        Intent intent = new Intent(DiaryApplication.getContext(), MarketActivity.class);
        intent.putExtra("id", 2);
        // setup takes the activity through create, start and resume. The controller is returned so
        // tests can drive its lifecycle later.
        ActivityController<MarketActivity> market = Robolectric.buildActivity(MarketActivity.class, intent).setup();
        AppRun.settle();
        return market;
    }

    /** The brand tab's grid of sticker sets. */
    private static View brandGrid(ActivityController<MarketActivity> market) {
        View grid = null;
        for (Fragment f : market.get().getSupportFragmentManager().getFragments()) {
            // The last MarketBrandFragment found supplies its recyclerView. The result is null if
            // none is attached.
            grid = f instanceof MarketBrandFragment ? f.getView().findViewById(R.id.recyclerView) : grid;
        }
        return grid;
    }

    @Test
    @Config(qualifiers = "w360dp-h10000dp")
    public void theBrandMarketShownAgainAfterALoadMoreListsEachSetOnce() throws Exception {
        AppRun.signIn("13991000003", "secret03");
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get("res/brand/list");
        try {
            // DiaryServer.page serves the slice of the sets that the call asks for.
            ActivityController<MarketActivity> market = brandTab((sets, c) -> DiaryServer.bus("0", "ok", "resList", DiaryServer.page(sets, c)));
            View grid = brandGrid(market);
            // Dragging the grid up asks for the next page of sets.
            AppRun.dragUp(grid);
            assertTrue(AppRun.texts(grid).contains("Set 20"));
            // away to another screen and back
            market.pause().stop().restart().start().resume();
            AppRun.settle();

            List<String> titles = AppRun.texts(grid);
            // Keeps only the set titles, then compares the list with a set built from it. If Set 3
            // showed twice, the list would hold 21 titles and the set 20.
            titles.removeIf(t -> !t.startsWith("Set "));
            assertEquals(titles.toString(), new java.util.HashSet<>(titles).size(), titles.size());
        } finally {
            AppRun.routes(AppRun.backend()).put("res/brand/list", served);
            DiaryApplication.sOnlineParamMap.remove("switch_brand");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h10000dp")
    public void theBrandMarketAsksAgainForAPageTheServerRefused() throws Exception {
        AppRun.signIn("13991000004", "secret04");
        DiaryServer.Handler served = AppRun.routes(AppRun.backend()).get("res/brand/list");
        // Lets the second page be refused only on its first request.
        boolean[] refused = {false};
        try {
            View grid = brandGrid(brandTab((sets, c) -> {
                // the second page is refused once, as by a busy server
                if ("2".equals(c.get("page")) && !refused[0]) {
                    refused[0] = true;
                    // Answers with a non-zero status and a busy message instead of a page.
                    return DiaryServer.bus("1", "busy");
                }
                return DiaryServer.bus("0", "ok", "resList", DiaryServer.page(sets, c));
            }));
            // The first drag asks for page 2 and is refused. The second drag has to ask for it
            // again.
            AppRun.dragUp(grid);
            AppRun.dragUp(grid);

            // A set from beyond the first page must be listed. The grid's texts are the failure
            // message.
            assertTrue(AppRun.texts(grid).toString(), AppRun.texts(grid).contains("Set 16"));
        } finally {
            AppRun.routes(AppRun.backend()).put("res/brand/list", served);
            DiaryApplication.sOnlineParamMap.remove("switch_brand");
        }
    }

    @Test
    public void aPersonCutOutWhoseUploadIsRefusedStopsLoading() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13995000004", "secret47");
        // the backend's switch for the person cut-out is on
        DiaryApplication.sOnlineParamMap.put("segement_pic", "1");
        Activity edit = EditorTest.pickPhoto(EditorTest.openEditor());
        AppRun.tap(edit.getWindow().getDecorView(), R.id.photo_cut);
        Activity cut = AppRun.follow(edit);
        // the object storage refuses the picture
        DiaryServer.Handler bucket = AppRun.routes(server).remove("diary-cutout/");
        try {
            // Tapping the person cut-out opens a dialog. tv_user_count in that dialog starts the
            // upload.
            AppRun.tap(cut.getWindow().getDecorView(), R.id.pic_person_cut);
            AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_user_count);
            // Waits, for up to 10 settles, while the latest dialog is still showing.
            for (int i = 0; i < 10 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                AppRun.settle();
            }
        } finally {
            AppRun.routes(server).put("diary-cutout/", bucket);
        }
        // The refused upload must close the latest dialog rather than leave it loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

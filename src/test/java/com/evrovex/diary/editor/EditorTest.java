/*
 * Exercises the diary editor from the user's side: opening it, adding and editing texts, placing
 * stickers, photos and backgrounds, undo and redo, keeping drafts, and saving to the in-process
 * server. Each sub-screen is launched on its own with the request the editor recorded, and
 * returnResult hands its result back. The order is therefore fixed: peek the request, launch,
 * finish the sub-screen, then return. Touch helpers feed hand-made MotionEvent sequences to drag
 * and double-tap items. Outcomes are read from root_view's children, from the local draft table
 * through DatabaseBusiness, and from the server's store.
 */
package com.evrovex.diary.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.DiaryBgActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.DiaryDraftListActivity;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.DiaryTextEditActivity;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.activity.MyDiarySecondActivity;
import com.evrovex.diary.activity.PhotoEditActivity;
import com.evrovex.diary.activity.SaveDiaryActivity;
import com.evrovex.diary.activity.WelcomeActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.ContainerActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.diarybook.DiaryBookTest;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryStickerView;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the backend once for the class; tests that seed data call AppRun.backend() again
        // to get the server.
        AppRun.backend();
    }

    /**
     * The editor as the template page's "blank diary" entry opens it (EditTemplateFragment); the
     * home screen's write button leads there through its popup.
     */
    static CreateOrModifyDiaryActivity openEditor() throws Exception {
        Intent intent = new Intent(DiaryApplication.getContext(), CreateOrModifyDiaryActivity.class);
        intent.putExtra("type", 3);
        return AppRun.launch(CreateOrModifyDiaryActivity.class, intent);
    }

    /** Taps the editor's bottom tab at this position. */
    static void tapTab(Activity editor, int position) {
        // The tab strip is the first child of bottom_indicator. The tests use position 0 for the
        // photo album, 2 for backgrounds, 3 for text and 5 for stickers.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.bottom_indicator)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        AppRun.settle();
    }

    /** Hands the finished sub-screen's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity sub) {
        // Consumes both records of the start, the for-result one and the plain one, so the next
        // query here sees the following start rather than this one.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        ShadowActivity s = shadowOf(sub);
        // Call this only after sub has finished, since its result code and data are read here and
        // delivered as the editor's onActivityResult.
        shadowOf(from).receiveResult(started.intent, s.getResultCode(), s.getResultIntent());
        AppRun.settle();
    }

    /** Adds a text through the editor's text tab and the text screen, as a user types it. */
    static void addText(CreateOrModifyDiaryActivity editor, String words) {
        tapTab(editor, 3);
        // Peeked rather than taken, so returnResult can still take the same request afterwards.
        Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(DiaryTextEditActivity.class.getName(), next.getComponent().getClassName());
        Activity text = AppRun.launch(DiaryTextEditActivity.class, next);
        ((EditText) text.findViewById(R.id.content)).setText(words);
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        // A confirmed text screen finishes; asserting it here catches a refused text before its
        // result is handed back.
        assertTrue(text.isFinishing());
        returnResult(editor, text);
    }

    /** The text items on the diary page. */
    static List<DiaryBaseTextView> textItems(Activity editor) {
        FrameLayout root = editor.findViewById(R.id.root_view);
        List<DiaryBaseTextView> items = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only direct children of root_view count, kept in child order; stickers and images
            // among them are skipped.
            if (root.getChildAt(i) instanceof DiaryBaseTextView) {
                items.add((DiaryBaseTextView) root.getChildAt(i));
            }
        }
        return items;
    }

    @Test
    public void theHomeWriteButtonOpensTheEditor() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        AppRun.tap(home.getWindow().getDecorView(), R.id.home_btn_edit);
        // The write button opens a popup of modes rather than a screen.
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(modes.isShowing());
        AppRun.tap(modes.getContentView(), R.id.free_layout);
        Activity templates = AppRun.follow(home);
        assertEquals(ContainerActivity.class, templates.getClass());
        // The first tile is the blank diary.
        assertTrue(AppRun.texts(templates.getWindow().getDecorView()).contains(templates.getString(R.string.blank_template)));
        // The first iv_img found is the blank tile, and choosing it closes the template page
        // behind the editor.
        AppRun.tap(templates.getWindow().getDecorView(), R.id.iv_img);
        Activity editor = AppRun.follow(templates);
        assertEquals(CreateOrModifyDiaryActivity.class, editor.getClass());
        assertTrue(templates.isFinishing());
        assertNotNull(AppRun.find(editor.getWindow().getDecorView(), R.id.root_view));
        assertNotNull(AppRun.find(editor.getWindow().getDecorView(), R.id.bottom_indicator));
    }

    @Test
    public void addsTextThroughTheTextScreen() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "A walk by the river");
        List<DiaryBaseTextView> items = textItems(editor);
        assertEquals(1, items.size());
        assertTrue(AppRun.texts(items.get(0)).contains("A walk by the river"));
    }

    @Test
    public void savesADraftThatTheDraftsListReopens() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "Rainy Sunday");
        AppRun.tap(editor.getWindow().getDecorView(), R.id.tv_save_draft);
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.save_to_hang_in_the_air), ShadowToast.getTextOfLatestToast());
        List<DiaryTable> drafts = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        assertEquals(1, drafts.size());
        assertTrue(drafts.get(0).content.contains("Rainy Sunday"));

        Activity list = AppRun.launch(DiaryDraftListActivity.class, new Intent(DiaryApplication.getContext(), DiaryDraftListActivity.class));
        // The first row of the drafts list opens its preview; that preview's local edit entry
        // rebuilds the editor from the stored content.
        AppRun.tap(list.getWindow().getDecorView(), R.id.root_layout);
        Activity preview = AppRun.follow(list);
        assertEquals(MyDiarySecondActivity.class, preview.getClass());
        AppRun.tap(preview.getWindow().getDecorView(), R.id.local_edit_layout);
        Activity reopened = AppRun.follow(preview);
        assertEquals(CreateOrModifyDiaryActivity.class, reopened.getClass());
        List<DiaryBaseTextView> items = textItems(reopened);
        assertEquals(1, items.size());
        assertTrue(AppRun.texts(items.get(0)).contains("Rainy Sunday"));
    }

    /**
     * First start: the guide; then the user signs in and starts the app again, which reads
     * whether the account has a bound phone (saving asks for one). Returns the user id.
     */
    static String startSignedIn(String mobile, String password) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity guide = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher));
        AppRun.finishGuide(guide);
        String me = AppRun.signIn(mobile, password);
        AppRun.launch(WelcomeActivity.class, launcher);
        return me;
    }

    @Test
    public void uploadsTheDiaryToTheBackend() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = startSignedIn("13800000019", "secret19");
        synchronized (server.store) {
            Store.Book book = new Store.Book();
            book.id = server.store.nextId();
            book.userId = me;
            book.name = "Days";
            server.store.books.put(book.id, book);
        }
        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "Picnic at noon");
        AppRun.tap(editor.getWindow().getDecorView(), R.id.save);
        Activity save = AppRun.follow(editor);
        assertEquals(SaveDiaryActivity.class, save.getClass());
        // A diary goes up only with a title.
        ((EditText) save.findViewById(R.id.title)).setText("");
        AppRun.tap(save.getWindow().getDecorView(), R.id.save);
        assertEquals(save.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
        // The refused save sends nothing to the server.
        assertTrue(server.store.diariesOf(me).isEmpty());

        ((EditText) save.findViewById(R.id.title)).setText("Picnic");
        // Save is pressed twice; the checks below still expect exactly one diary.
        AppRun.tap(save.getWindow().getDecorView(), R.id.save);
        AppRun.tap(save.getWindow().getDecorView(), R.id.save);

        assertEquals(save.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        List<Store.Diary> mine = server.store.diariesOf(me);
        assertEquals(1, mine.size());
        assertEquals("Picnic", mine.get(0).title);
        assertTrue(mine.get(0).content.contains("Picnic at noon"));
        // The diary's img names a file that the upload also stored.
        assertTrue(server.store.files.containsKey(mine.get(0).img));
    }

    /** Lets background work (pool threads, then the calls they start) settle until the view shows. */
    static void waitFor(Activity a, int id) {
        // Runs up to ten settle rounds and stops early once the view is found. It does not fail by
        // itself, so a view that never appears shows up as a failure at the caller's next step.
        for (int i = 0; i < 10 && AppRun.find(a.getWindow().getDecorView(), id) == null; i++) {
            AppRun.settle();
        }
    }

    /** Drags a view by (dx, dy) with one finger, from its middle. */
    static void drag(View v, float dx, float dy) {
        // Starts from the view's centre; for example, a 200 by 100 view starts at (100, 50).
        dragAt(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    /** Drags by (dx, dy) with one finger from (x, y) of a view. */
    static void dragAt(View v, float x, float y, float dx, float dy) {
        // Sends one DOWN, two MOVEs at half and full distance, and one UP, ten milliseconds apart,
        // all in the view's own coordinates. From (20, 20) by (-40, 70), the moves land at (0, 55)
        // and (-20, 90).
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppRun.settle();
    }

    /** Two quick taps in the middle of a view. */
    static void doubleTap(View v) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Both taps share the down time t and last five milliseconds each, so the second follows
        // the first with no gap.
        for (int i = 0; i < 2; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppRun.settle();
    }

    @Test
    public void movesAndEditsAText() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "Morning tea");
        DiaryBaseTextView item = textItems(editor).get(0);
        PointF before = new PointF(item.getCenterPoint().x, item.getCenterPoint().y);
        drag(item, 60, 90);
        // The item's centre moves by the drag to within a pixel, so the item follows the finger
        // one to one.
        assertEquals(before.x + 60, item.getCenterPoint().x, 1f);
        assertEquals(before.y + 90, item.getCenterPoint().y, 1f);

        doubleTap(item);
        Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(DiaryTextEditActivity.class.getName(), next.getComponent().getClassName());
        // A double tap starts the text screen for the item, preloaded with its current words in
        // the content extra.
        assertEquals("Morning tea", next.getStringExtra("content"));
        Activity text = AppRun.launch(DiaryTextEditActivity.class, next);
        ((EditText) text.findViewById(R.id.content)).setText("Evening tea");
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        returnResult(editor, text);
        assertEquals(1, textItems(editor).size());
        assertTrue(AppRun.texts(textItems(editor).get(0)).contains("Evening tea"));
        // The edit replaces the words in place: there is still one item, at the position it was
        // dragged to.
        assertEquals(before.x + 60, textItems(editor).get(0).getCenterPoint().x, 1f);
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        tapTab(editor, 3);
        Activity text = AppRun.launch(DiaryTextEditActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        assertEquals(text.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    @Test
    public void leavingAChangedDiaryOffersToKeepTheDraft() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity untouched = openEditor();
        // An editor with nothing added closes on back without asking.
        untouched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(untouched.isFinishing());

        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "Half a thought");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle();
        // Once a text is added, back keeps the editor open behind a dialog, and its confirm keeps
        // the draft and closes the editor.
        assertFalse(editor.isFinishing());
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertTrue(editor.isFinishing());
        List<DiaryTable> drafts = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        assertEquals(1, drafts.size());
        assertTrue(drafts.get(0).content.contains("Half a thought"));
    }

    @Test
    public void placesAStickerFromTheStickerPage() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        tapTab(editor, 5);
        Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(DiaryStickerNewActivity.class.getName(), next.getComponent().getClassName());
        Activity stickers = AppRun.launch(DiaryStickerNewActivity.class, next);
        // Stickers load in the background, so the test waits until one is shown before tapping it.
        waitFor(stickers, R.id.iv_sticker);
        AppRun.tap(stickers.getWindow().getDecorView(), R.id.iv_sticker);
        assertTrue(stickers.isFinishing());
        returnResult(editor, stickers);

        FrameLayout root = editor.findViewById(R.id.root_view);
        DiaryStickerView sticker = null;
        // Keeps the last sticker among root_view's children; only one is placed here.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DiaryStickerView) {
                sticker = (DiaryStickerView) root.getChildAt(i);
            }
        }
        assertNotNull(sticker);
        PointF before = new PointF(sticker.getCenterPoint().x, sticker.getCenterPoint().y);
        // The selected sticker follows a finger dragged on the page around it.
        dragAt(editor.findViewById(R.id.bg_view), 20, 20, -40, 70);
        assertEquals(before.x - 40, sticker.getCenterPoint().x, 1f);
        assertEquals(before.y + 70, sticker.getCenterPoint().y, 1f);
    }

    /** The photo screen after a photo is picked from the album through the editor's image tab. */
    static Activity pickPhoto(CreateOrModifyDiaryActivity editor) throws Exception {
        // A 240 by 160 PNG in the app's external files folder, the path the album is made to
        // return.
        File photo = new File(DiaryApplication.getContext().getExternalFilesDir(null), "walk.png");
        // try-with-resources closes the file before the album result points at it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bmp = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.rgb(90, 140, 200));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tapTab(editor, 0);
        // The album (a library screen) hands back the picked paths.
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // Takes the plain start record too, so the start left to follow is the photo screen's.
        shadowOf(editor).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Answers as the album does: RESULT_OK, with the picked paths under the key it uses.
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", picked));
        AppRun.settle();
        Activity edit = AppRun.follow(editor);
        assertEquals(PhotoEditActivity.class, edit.getClass());
        return edit;
    }

    @Test
    public void placesAPhotoFromTheAlbum() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        Activity edit = pickPhoto(editor);
        AppRun.tap(edit.getWindow().getDecorView(), R.id.finish);
        // Up to five settle rounds for the photo screen's work before it must have finished.
        for (int i = 0; i < 5 && !edit.isFinishing(); i++) {
            AppRun.settle();
        }
        assertTrue(edit.isFinishing());

        FrameLayout root = editor.findViewById(R.id.root_view);
        DiaryImageView image = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DiaryImageView) {
                image = (DiaryImageView) root.getChildAt(i);
            }
        }
        assertNotNull(image);
        PointF before = new PointF(image.getCenterPoint().x, image.getCenterPoint().y);
        // The drag starts on the page background rather than on the image, yet it moves the newly
        // placed image by (30, 50).
        dragAt(editor.findViewById(R.id.bg_view), 20, 20, 30, 50);
        assertEquals(before.x + 30, image.getCenterPoint().x, 1f);
        assertEquals(before.y + 50, image.getCenterPoint().y, 1f);
    }

    @Test
    public void paintsTheBackgroundFromThePalette() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        tapTab(editor, 2);
        Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(DiaryBgActivity.class.getName(), next.getComponent().getClassName());
        Activity backgrounds = AppRun.launch(DiaryBgActivity.class, next);
        waitFor(backgrounds, R.id.item_root_layout);
        AppRun.tap(backgrounds.getWindow().getDecorView(), R.id.item_root_layout);
        assertTrue(backgrounds.isFinishing());
        returnResult(editor, backgrounds);

        // The palette opens under the page; the first colour paints it.
        RecyclerView colors = editor.findViewById(R.id.rv_bg_color);
        assertNotNull(AppRun.find(editor.getWindow().getDecorView(), R.id.rv_bg_color));
        colors.getChildAt(0).performClick();
        AppRun.settle();
        AppRun.tap(editor.getWindow().getDecorView(), R.id.tv_save_draft);
        List<DiaryTable> drafts = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        assertEquals(1, drafts.size());
        assertFalse(drafts.get(0).content.contains("\"bgColor\":0"));
    }

    @Test
    public void aStickerOfAPackNotYetGotLeadsToTheMarket() throws Exception {
        AppRun.signIn("13800000009", "secret9");
        CreateOrModifyDiaryActivity editor = openEditor();
        tapTab(editor, 5);
        Activity stickers = AppRun.launch(DiaryStickerNewActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        RecyclerView packs = stickers.findViewById(R.id.recycler_sticker_name);
        waitFor(stickers, R.id.img_pic);
        // The second pack costs points and is not the user's yet.
        packs.getChildAt(1).findViewById(R.id.img_pic).performClick();
        AppRun.settle();
        // Waits again, this time for the chosen pack's stickers to appear.
        waitFor(stickers, R.id.iv_sticker);
        // Tapping a sticker of that pack leaves the sticker page open and starts the market page
        // for the pack, named by res_code.
        AppRun.tap(stickers.getWindow().getDecorView(), R.id.iv_sticker);
        assertFalse(stickers.isFinishing());
        Intent next = shadowOf(stickers).getNextStartedActivity();
        assertEquals(MarketBrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("res_code"));
    }

    /**
     * The editor as the Edit of a diary page opens it, for a diary the user saved earlier with one
     * text in the given font ("" for the default).
     */
    static Activity editStoredDiary(DiaryServer server, String me, String words, String font) throws Exception {
        Store.Diary d = DiaryBookTest.diary(server, me, DiaryBookTest.book(server, me, "Days", "1"), "Beach");
        // Replaces what DiaryBookTest.diary stored with one fully opaque text item at xRate 0.5
        // and yRate 0.4, with totalHeight 1.5. words and font are pasted in unescaped, so they
        // must contain no quote or backslash.
        d.content = "{\"diaryBg\":{\"bgColor\":0},\"data\":[{\"type\":\"text\",\"text\":\"" + words + "\","
                + "\"fontType\":\"" + font + "\",\"scale\":1,\"rotate\":0,\"height\":0.1,\"width\":0.9,\"xRate\":0.5,"
                + "\"yRate\":0.4,\"fontSize\":20,\"fontColor\":-9291447,\"z_index\":0,\"id\":1,\"alpha\":\"1.0\"}],"
                + "\"laces\":[],\"totalHeight\":1.5}";
        // Opened after the content is set, so the page and the editor get this content.
        Activity page = DiaryBookTest.firstDiaryPage(me);
        AppRun.tap(page.getWindow().getDecorView(), R.id.edit_layout);
        Activity editor = AppRun.follow(page);
        assertEquals(CreateOrModifyDiaryActivity.class, editor.getClass());
        return editor;
    }

    @Test
    public void aDiaryOpenedForEditingShowsItsTextAndSavesTheChange() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = startSignedIn("13800000021", "secret21");
        Activity editor = editStoredDiary(server, me, "Beach day at noon", "");
        // Taken now because it is the same object the server later updates in place.
        Store.Diary d = server.store.diariesOf(me).get(0);
        List<DiaryBaseTextView> items = textItems(editor);
        assertEquals(1, items.size());
        assertTrue(AppRun.texts(items.get(0)).contains("Beach day at noon"));

        doubleTap(items.get(0));
        Activity text = AppRun.launch(DiaryTextEditActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        ((EditText) text.findViewById(R.id.content)).setText("Beach day at dusk");
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        returnResult(editor, text);
        AppRun.tap(editor.getWindow().getDecorView(), R.id.save);
        Activity save = AppRun.follow(editor);
        assertEquals(SaveDiaryActivity.class, save.getClass());
        // Pressed twice, as in the upload test; afterwards the store must still hold one diary,
        // updated in place rather than added.
        AppRun.tap(save.getWindow().getDecorView(), R.id.save);
        AppRun.tap(save.getWindow().getDecorView(), R.id.save);

        assertEquals(save.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.diariesOf(me).size());
        assertTrue(d.content.contains("Beach day at dusk"));
        assertFalse(d.content.contains("Beach day at noon"));
    }

    @Test
    public void aStickerOfADiaryOpenedForEditingKeepsItsId() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = startSignedIn("13978000001", "secret01");
        Store.Diary d = DiaryBookTest.diary(server, me, DiaryBookTest.book(server, me, "Days", "1"), "Park");
        // One sticker with pasterId s42 and pasterType p1; saving the unchanged page as a draft
        // must carry both through.
        d.content = "{\"diaryBg\":{\"bgColor\":0},\"data\":[{\"type\":\"sticker\",\"image\":\"leaf.png\","
                + "\"pasterId\":\"s42\",\"pasterType\":\"p1\",\"discolor\":\"0\",\"scale\":1,\"rotate\":0,"
                + "\"height\":0.2,\"width\":0.2,\"xRate\":0.5,\"yRate\":0.4,\"z_index\":0,\"id\":1,\"alpha\":\"1.0\"}],"
                + "\"laces\":[],\"totalHeight\":1.5}";
        Activity page = DiaryBookTest.firstDiaryPage(me);
        AppRun.tap(page.getWindow().getDecorView(), R.id.edit_layout);
        Activity editor = AppRun.follow(page);
        // Saved straight away with no change, so whatever the draft holds came from loading the
        // stored diary.
        AppRun.tap(editor.getWindow().getDecorView(), R.id.tv_save_draft);
        List<DiaryTable> drafts = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        assertEquals(1, drafts.size());
        assertTrue(drafts.get(0).content.contains("\"pasterId\":\"s42\""));
        assertTrue(drafts.get(0).content.contains("\"pasterType\":\"p1\""));
    }

    /**
     * The background screen after a picture for it was picked in its album (second tile), on a
     * phone where starting a screen no app offers fails.
     */
    static Activity pickBackgroundPicture(CreateOrModifyDiaryActivity editor) throws Exception {
        File photo = new File(DiaryApplication.getContext().getExternalFilesDir(null), "meadow.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 240 by 400 PNG, taller than it is wide, written where the album is made to return
            // it.
            Bitmap bmp = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.rgb(120, 180, 90));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tapTab(editor, 2);
        Activity backgrounds = AppRun.launch(DiaryBgActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        waitFor(backgrounds, R.id.item_root_layout);
        View tile = AppRun.find(backgrounds.getWindow().getDecorView(), R.id.item_root_layout);
        // Climbs from the first tile found up to the view that is a direct child of the
        // RecyclerView, so that its sibling at index 1, the second tile, can be reached.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        ((ViewGroup) tile.getParent()).getChildAt(1).findViewById(R.id.item_root_layout).performClick();
        AppRun.settle();
        // The second tile starts the album for a result; both start records are taken so that
        // later starts stay in order.
        ShadowActivity.IntentForResult album = shadowOf(backgrounds).getNextStartedActivityForResult();
        shadowOf(backgrounds).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // No settle here: placeBackground runs the screen's work after the paths arrive.
        shadowOf(backgrounds).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", picked));
        return backgrounds;
    }

    /** The background screen's result, once its picture is compressed, handed back to the editor. */
    static void placeBackground(CreateOrModifyDiaryActivity editor, Activity backgrounds) {
        // Up to five settle rounds for the picture's compression, after which the screen must have
        // finished with RESULT_OK.
        for (int i = 0; i < 5 && !backgrounds.isFinishing(); i++) {
            AppRun.settle();
        }
        assertTrue(backgrounds.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
        returnResult(editor, backgrounds);
        // The editor shows the picture as the single child of custom_bg_layout.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.custom_bg_layout)).getChildCount());
    }

    @Test
    public void aPictureForTheBackgroundIsPlacedOnAPhoneWithoutACropApp() throws Exception {
        AppRun.signIn("13978000002", "secret02");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's checkActivities(true) makes starting an activity that nothing resolves
        // throw, as it would on a phone without a crop app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CreateOrModifyDiaryActivity editor = openEditor();
        Activity backgrounds = pickBackgroundPicture(editor);
        placeBackground(editor, backgrounds);
    }

    @Test
    public void aPictureForTheBackgroundGoesToTheCropAppAsContentItMayWrite() throws Exception {
        AppRun.signIn("13978000003", "secret03");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName cropper = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, crop);
        CreateOrModifyDiaryActivity editor = openEditor();
        Activity backgrounds = pickBackgroundPicture(editor);
        // Another app reads and writes only content this app grants it: a file path leaves it
        // nothing it may open.
        Intent asked = shadowOf(backgrounds).getNextStartedActivityForResult().intent;
        shadowOf(backgrounds).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", asked.getAction());
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", asked.getData().getScheme());
        assertEquals("content", output.getScheme());
        assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The output URI is also in the clip data, where the write grant flag applies to it.
        assertEquals(output, asked.getClipData().getItemAt(0).getUri());
        // Writes a JPEG to the output as the crop app would, before the crop screen answers.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Bitmap bmp = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.rgb(120, 180, 90));
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop answer is RESULT_OK with an empty intent; the picture is already at the output
        // URI.
        shadowOf(backgrounds).receiveResult(asked, Activity.RESULT_OK, new Intent());
        placeBackground(editor, backgrounds);
    }

    @Test
    public void undoingAnEditOfATranslucentTextKeepsItsTransparencyOnTheTextAlone() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = startSignedIn("13983000001", "secret01");
        Store.Diary d = DiaryBookTest.diary(server, me, DiaryBookTest.book(server, me, "Days", "1"), "Lake");
        // The same one-text layout as editStoredDiary, but with alpha 0.5, so the text starts half
        // transparent.
        d.content = "{\"diaryBg\":{\"bgColor\":0},\"data\":[{\"type\":\"text\",\"text\":\"Misty lake\",\"fontType\":\"\","
                + "\"scale\":1,\"rotate\":0,\"height\":0.1,\"width\":0.9,\"xRate\":0.5,\"yRate\":0.4,\"fontSize\":20,"
                + "\"fontColor\":-9291447,\"z_index\":0,\"id\":1,\"alpha\":\"0.5\"}],\"laces\":[],\"totalHeight\":1.5}";
        Activity page = DiaryBookTest.firstDiaryPage(me);
        AppRun.tap(page.getWindow().getDecorView(), R.id.edit_layout);
        Activity editor = AppRun.follow(page);
        DiaryBaseTextView item = textItems(editor).get(0);
        doubleTap(item);
        Activity text = AppRun.launch(DiaryTextEditActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent);
        ((EditText) text.findViewById(R.id.content)).setText("Misty lake at dawn");
        AppRun.tap(text.getWindow().getDecorView(), R.id.confirm);
        returnResult(editor, text);

        // revoke undoes the edit on the same view object, so item is still the view being checked.
        AppRun.tap(editor.getWindow().getDecorView(), R.id.revoke);
        assertTrue(AppRun.texts(item).contains("Misty lake"));
        assertEquals(0.5f, item.getTextAlpha(), 0f);
        // The text is translucent, not the item with its handles.
        assertEquals(1f, item.getAlpha(), 0f);
        // restore redoes the edit, bringing the new words back while the view itself stays opaque.
        AppRun.tap(editor.getWindow().getDecorView(), R.id.restore);
        assertTrue(AppRun.texts(item).contains("Misty lake at dawn"));
        assertEquals(1f, item.getAlpha(), 0f);
    }

    @Test
    public void undoAfterShrinkingATextGivesBackItsSize() throws Exception {
        AppRun.signIn("13994000001", "secret01");
        CreateOrModifyDiaryActivity editor = openEditor();
        addText(editor, "Small print");
        DiaryBaseTextView item = textItems(editor).get(0);
        float size = item.getFontSize();
        View shrink = AppRun.find(editor.getWindow().getDecorView(), R.id.diary_text_delsize);
        long t = android.os.SystemClock.uptimeMillis();
        // A 50 ms press on the shrink button lowers the font size by one, for example from 20 to
        // 19; undo must give the 20 back.
        shrink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shrink.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle();
        assertEquals(size - 1, item.getFontSize(), 0.01f);

        AppRun.tap(editor.getWindow().getDecorView(), R.id.revoke);
        assertEquals(size, item.getFontSize(), 0.01f);
    }

    @Test
    public void aDiaryTheServerNoLongerHasLeavesTheEditorFreeOfItsLoadingDialog() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13954000001", "secret01");
        Store.Diary d = DiaryBookTest.diary(server, me, DiaryBookTest.book(server, me, "Days", "1"), "Garden");
        Activity page = DiaryBookTest.firstDiaryPage(me);
        // deleted on another phone while its page is open here
        synchronized (server.store) {
            server.store.diaries.remove(d.id);
        }
        AppRun.tap(page.getWindow().getDecorView(), R.id.edit_layout);
        Activity editor = AppRun.follow(page);
        assertEquals(CreateOrModifyDiaryActivity.class, editor.getClass());
        // The editor asked the server for the diary to edit, and that failed answer must still
        // close the loading dialog.
        assertTrue(AppRun.backend().calls().contains("diary-web/diary/diary_to_ed.do"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives note writing end to end under Robolectric. A picture is put into a faked device media
 * store and storage permissions are granted. The picture chooser is opened from the home screen's
 * write popup. The writer publishes to the in-process backend, and the note is read back on its
 * detail page. Helpers build on each other: the album is filled before the chooser opens, and the
 * writer is reached only through the chooser with a picked picture. Other tests check the
 * chooser's refusals and picture cap, binding a phone before publishing, filing the note in an
 * interest group through a returned result, and deleting a comment on the note's page.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseNotePicActivity;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.discover.ChooseInterestGroupActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A note: pictures picked from the phone's album, words typed, published, then read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NoteTest {

    /**
     * Brings up the shared backend once, before any test in the class.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The phone's album: one picture on the shared storage, listed by the media store. */
    private static void onePictureInTheAlbum() throws Exception {
        // Adds one 64 by 48 blue PNG under DCIM/Camera, so the chooser's grid holds the camera
        // cell plus exactly this picture.
        DeviceMedia.install().addPicture("DCIM/Camera", "beach.png", 64, 48, Color.BLUE);
        // Both storage permissions are granted, so the chooser can read the album; the touch test
        // below leaves them out on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The picture chooser as the home screen's write button and its note choice open it. */
    private static Activity chooserFromHome() throws Exception {
        // An empty intent is enough for the home screen, which is launched here as a plain entry
        // point.
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        AppRun.tap(home.getWindow().getDecorView(), R.id.home_btn_edit);
        // The write button opens a popup of writing modes; its note entry leads to the picture
        // chooser.
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(modes.getContentView(), R.id.note_layout);
        Activity chooser = AppRun.follow(home);
        assertEquals(ChooseNotePicActivity.class, chooser.getClass());
        return chooser;
    }

    /** The note writer, opened from the chooser with the album's picture picked. */
    private static Activity writerWithAPicture() throws Exception {
        onePictureInTheAlbum();
        Activity chooser = chooserFromHome();
        // the grid: the camera cell, then the picture; its round mark picks it
        RecyclerView grid = chooser.findViewById(R.id.recycler_view);
        // Index 0 is the camera cell, so index 1 is the album's only picture.
        ViewGroup cell = (ViewGroup) grid.getChildAt(1);
        // The round mark is the cell's last child; tapping it picks the picture, not the cell's
        // preview.
        cell.getChildAt(cell.getChildCount() - 1).performClick();
        // Finish goes on to the writer only when at least one picture is picked, as
        // theChooserRefusesToGoOnWithoutAPicture shows.
        AppRun.tap(chooser.getWindow().getDecorView(), R.id.finish);
        Activity writer = AppRun.follow(chooser);
        assertEquals(EditNoteActivity.class, writer.getClass());
        return writer;
    }

    @Test
    public void aNoteWrittenFromTheHomeButtonIsPublishedAndReads() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000061", "secret61");
        Activity writer = writerWithAPicture();
        ((EditText) writer.findViewById(R.id.tv_note_title)).setText("Beach day");
        ((EditText) writer.findViewById(R.id.content)).setText("Shells and sand everywhere");
        AppRun.tap(writer.getWindow().getDecorView(), R.id.release);
        // Lets the publish request and its upload finish before the writer's state and the store
        // are checked.
        AppRun.settle();
        assertTrue(writer.isFinishing());
        List<Store.Diary> mine = server.store.diariesOf(me);
        // The account holds one diary, the note just published.
        assertEquals(1, mine.size());
        Store.Diary note = mine.get(0);
        // The note is stored as a diary whose showCate is "note", and its brief holds the typed
        // content.
        assertEquals("note", note.showCate);
        assertEquals("Shells and sand everywhere", note.brief);
        // The uploaded picture is kept in the store's files under the key the note's img holds.
        assertTrue(server.store.files.containsKey(note.img));

        // open it as a list item does, as a user who has seen the like guide
        SPUtils.put("like_guide", true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class);
        open.putExtra("nid", note.id);
        // The detail page is given only the note's id under "nid" and loads the rest from the
        // server.
        NoteDetailActivity page = AppRun.launch(NoteDetailActivity.class, open);
        List<String> shown = AppRun.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Beach day"));
        assertTrue(shown.toString(), shown.contains("Shells and sand everywhere"));
    }

    @Test
    public void theTagRowOffersInterestGroupsAndTheNoteIsFiledInThePickedOne() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000064", "secret64");
        Activity writer = writerWithAPicture();
        ((EditText) writer.findViewById(R.id.content)).setText("Dots and lines");
        AppRun.tap(writer.getWindow().getDecorView(), R.id.choose_taste_layout);
        Activity chooser = AppRun.follow(writer);
        assertEquals(ChooseInterestGroupActivity.class, chooser.getClass());
        // Before anything is typed, the recommended list offers both groups.
        List<String> offered = AppRun.texts(chooser.findViewById(R.id.recycler_recommend));
        assertTrue(offered.toString(), offered.contains("Hand lettering") && offered.contains("Bullet journal"));

        // typing narrows the offer to the groups that hold the words
        ((EditText) chooser.findViewById(R.id.et_interest_group)).setText("bul");
        // Lets the filtering started by the typed text finish before the related list is read.
        AppRun.settle();
        RecyclerView related = chooser.findViewById(R.id.recycler_relative);
        // "bul" matches only "Bullet journal", so the related list holds just that one name.
        assertEquals("[Bullet journal]", AppRun.texts(related).toString());
        AppRun.tap(related, R.id.tv_name);
        // The chooser's right-hand title button sets the result with the picked group.
        AppRun.tap(chooser.getWindow().getDecorView(), R.id.right_text);
        // handed back as the system does, a copy of what the chooser set
        Parcel parcel = Parcel.obtain();
        // Writing the result to a parcel and reading it back hands the writer a copy, so nothing
        // the chooser changes later can reach it.
        shadowOf(chooser).getResultIntent().writeToParcel(parcel, 0);
        // The read must start at the parcel's beginning; without the rewind, createFromParcel
        // would read from after the written data.
        parcel.setDataPosition(0);
        shadowOf(writer).receiveResult(new Intent(writer, ChooseInterestGroupActivity.class),
                Activity.RESULT_CANCELED, Intent.CREATOR.createFromParcel(parcel));
        AppRun.settle();
        assertTrue(AppRun.texts(writer.findViewById(R.id.taste_recyclerView)).contains("Bullet journal"));

        AppRun.tap(writer.getWindow().getDecorView(), R.id.release);
        // The published note is filed in g2, the group whose row group() in InterestGroupTest
        // reads as "Bullet journal".
        assertEquals("[g2]", server.store.diariesOf(me).get(0).groups.toString());
    }

    @Test
    public void theChooserRefusesToGoOnWithoutAPicture() throws Exception {
        AppRun.signIn("13800000062", "secret62");
        onePictureInTheAlbum();
        Activity chooser = chooserFromHome();
        // Drains every activity started so far, so the assertNull below sees only what the finish
        // tap starts.
        while (shadowOf(chooser).getNextStartedActivity() != null) {
            // what the home screen asked for before (its location permission)
        }
        AppRun.tap(chooser.getWindow().getDecorView(), R.id.finish);
        assertEquals(chooser.getString(R.string.please_choose_image), ShadowToast.getTextOfLatestToast());
        // No picture is picked, so finish shows the toast and starts nothing.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void publishingAsksAUserWithoutAPhoneToBindOne() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000063", "secret63");
        synchronized (server.store) {
            // as an account made by a third-party sign-in: no phone number
            server.store.user(me).mobile = null;
        }
        Activity writer = writerWithAPicture();
        ((EditText) writer.findViewById(R.id.content)).setText("No phone yet");
        AppRun.tap(writer.getWindow().getDecorView(), R.id.release);
        // Publishing stops before sending: nothing is stored while the phone is unbound.
        assertTrue(server.store.diariesOf(me).isEmpty());
        // the dialog offers to bind one, for the release to go on after
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        // The bind screen is started from the writer, not from the dialog.
        Intent bind = shadowOf(writer).getNextStartedActivity();
        assertEquals(LekuRegisterActivity.class.getName(), bind.getComponent().getClassName());
        // The "release_bind" type marks the bind screen as opened from publishing.
        assertEquals("release_bind", bind.getStringExtra("type"));
    }

    @Test
    public void theAuthorDeletesACommentAndTheOtherStaysUnderAllComments() throws Exception {
        DiaryServer server = AppRun.backend();
        AppRun.signIn("13800000065", "secret65");
        Store.Diary note = DiaryPageTest.diaryOf("13800000065", "Rainy walk");
        note.showCate = "note";
        // Both comments are written by the note's own author, so the author may delete either one.
        synchronized (server.store) {
            for (String text : new String[] {"Puddles everywhere", "Lovely colours"}) {
                Store.Comment c = new Store.Comment();
                c.id = server.store.nextId();
                c.relaCode = note.id;
                c.userId = note.userId;
                c.text = text;
                server.store.comments.add(c);
            }
        }
        // Marks the like guide as seen before the detail page opens, as in the publish test.
        SPUtils.put("like_guide", true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class);
        open.putExtra("nid", note.id);
        NoteDetailActivity page = AppRun.launch(NoteDetailActivity.class, open);
        RecyclerView comments = page.findViewById(R.id.rv_comment);
        // A long press on the row's item layout opens the comment menu popup.
        AppRun.row(comments, "Lovely colours").findViewById(R.id.item_layout).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(menu.getContentView(), R.id.delete);
        // The delete choice asks for confirmation in a dialog, and its confirm button removes the
        // comment.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        // the one left is still listed under all comments, now one of one
        List<String> left = AppRun.texts(comments.getChildAt(0));
        // After the delete one row is left, and it shows the all-comments header with the count
        // "·1".
        assertEquals(1, comments.getChildCount());
        assertTrue(left.toString(), left.contains(page.getString(R.string.all_comment)) && left.contains("·1"));
    }

    @Test
    public void aTouchOnThePictureGridBeforeStorageIsAllowedLeavesTheChooserOpen() throws Exception {
        AppRun.signIn("13800000066", "secret66");
        Activity chooser = chooserFromHome();
        RecyclerView grid = chooser.findViewById(R.id.recycler_view);
        // A down at 0 ms and an up at 10 ms, both at point (10, 10), make a tap on the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle();
        // Storage was never granted in this test, and the tap must not close the chooser.
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void anEmptyAlbumStillShowsTheCameraCell() throws Exception {
        AppRun.signIn("13955000001", "secret01");
        // Installs an empty media store; no picture is added.
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chooser = chooserFromHome();
        RecyclerView grid = chooser.findViewById(R.id.recycler_view);
        // With no pictures, the grid holds only the camera cell.
        assertEquals(1, grid.getChildCount());
        // The album picker's label reads "All photos and videos" even when the album is empty.
        assertEquals("All photos and videos", ((TextView) chooser.findViewById(R.id.choose_file)).getText().toString());
    }

    @Test
    public void picturesAddedToANoteWithEightOnlyTakeOneMore() throws Exception {
        AppRun.signIn("13955000002", "secret02");
        DeviceMedia album = DeviceMedia.install();
        album.addPicture("DCIM/Camera", "sea.png", 64, 48, Color.BLUE);
        album.addPicture("DCIM/Camera", "sand.png", 64, 48, Color.YELLOW);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the note editor opens it for a note that holds eight pictures
        Intent more = new Intent(RuntimeEnvironment.getApplication(), ChooseNotePicActivity.class);
        more.putExtra("type", 1);
        // "size" tells the chooser the note already holds eight pictures.
        more.putExtra("size", 8);
        ChooseNotePicActivity chooser = AppRun.launch(ChooseNotePicActivity.class, more);
        RecyclerView grid = chooser.findViewById(R.id.recycler_view);
        for (int i = 1; i <= 2; i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            // Each of the two album pictures is picked in turn, with a settle after each pick so
            // it is handled before the next.
            cell.getChildAt(cell.getChildCount() - 1).performClick();
            AppRun.settle();
        }
        AppRun.tap(chooser.getWindow().getDecorView(), R.id.finish);
        // Of the two picks only one is returned in the "img" list, so eight held plus one new is
        // the most the chooser allows here.
        assertEquals(1, shadowOf(chooser).getResultIntent().getStringArrayListExtra("img").size());
    }
}

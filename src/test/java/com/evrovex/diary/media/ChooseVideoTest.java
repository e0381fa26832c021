/*
 * Tests the local video picker and the multi-picture picker, both backed by a fake media store
 * that DeviceMedia installs for each test. Tests add files to the store, open a picker and read
 * the grid's cells back as text with cellTimes(). They switch folders through the list that opens
 * from the header and tap cells with tapCell(). Some tests check the toasts that refuse a video;
 * others check the intent that opens the crop screen. Two tests cover a media store that changes
 * while the picture picker is open: one scan is held on a latch while the grid is dragged, and in
 * the other a file is deleted before its folder is opened.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.DeviceMedia;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseMultiImgActivity;
import com.evrovex.diary.activity.ChooseVideoActivity;
import com.evrovex.diary.activity.CropVideoActivity;
import com.evrovex.diary.application.DiaryApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ChooseVideoTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The picker as the recorder's "local video" button opens it. */
    static ChooseVideoActivity open() {
        // The intent carries no extras; the picker reads the device's videos by itself.
        return AppRun.launch(ChooseVideoActivity.class, new Intent(DiaryApplication.getContext(), ChooseVideoActivity.class));
    }

    /** The lengths the grid cells show, in order (the first cell is the camera). */
    static List<String> cellTimes(ChooseVideoActivity a) {
        GridView grid = a.findViewById(R.id.gridview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The camera cell is recognised by its hidden time view, so any cell whose time view
            // is not VISIBLE reads as "camera".
            TextView time = grid.getChildAt(i).findViewById(R.id.time);
            out.add(time.getVisibility() == View.VISIBLE ? time.getText().toString() : "camera");
        }
        return out;
    }

    static void tapCell(ChooseVideoActivity a, int position) {
        GridView grid = a.findViewById(R.id.gridview);
        // The click goes to the cell's inner layout view. The settle lets the resulting toast or
        // started activity appear before the test checks it.
        grid.getChildAt(position).findViewById(R.id.layout).performClick();
        AppRun.settle();
    }

    /** The text of the latest toast, a plain one or the grey centred one with its own view. */
    static String toast() {
        // The grey centred toast carries its own view with a message TextView. Otherwise the plain
        // toast text is returned.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void picksAVideoFromOneFolderAndOpensTheCropScreen() throws Exception {
        DeviceMedia device = DeviceMedia.install();
        // addVideo takes the folder, the file name and the length in milliseconds; 12_000 is the
        // "00:12" shown below.
        device.addVideo("DCIM/Camera", "beach.mp4", 12_000, 3_000_000L);
        device.addVideo("DCIM/Camera", "party.mp4", 20_000, 2_000_000L);
        // The path that addVideo returns for cat is what the crop intent has to carry.
        String cat = device.addVideo("Movies/Clips", "cat.mp4", 8_000, 1_000_000L);
        device.addVideo("Movies/Clips", "old.3gp", 9_000, 4_000_000L);

        ChooseVideoActivity a = open();
        // Newest first, behind the camera cell; the 3gp file is no mp4 row of the media store.
        assertEquals(List.of("camera", "00:12", "00:20", "00:08"), cellTimes(a));

        // The header button opens the folder list over the grid.
        AppRun.tap(a.getWindow().getDecorView(), R.id.all_video);
        ListView folders = a.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, folders.getVisibility());
        List<String> rows = AppRun.texts(folders);
        // Folder rows are named by the last part of the path: "DCIM/Camera" appears as "Camera".
        assertTrue(rows.toString(), rows.containsAll(List.of(a.getString(R.string.all_video), "Camera", "Clips")));

        // Each folder row gives two texts, so halving a text's index gives its row: a text at
        // index 4 belongs to row 2.
        int clips = rows.indexOf("Clips") / 2;
        folders.performItemClick(folders.getChildAt(clips), clips, clips);
        AppRun.settle();
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals("Clips", ((TextView) a.findViewById(R.id.all_video)).getText().toString());
        // Only cat.mp4 is left once the folder is chosen, because the 3gp file never showed up in
        // the grid.
        assertEquals(List.of("camera", "00:08"), cellTimes(a));

        tapCell(a, 1);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropVideoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(cat, crop.getStringExtra("path"));
        // "total" carries the video's length in milliseconds.
        assertEquals(8_000L, crop.getLongExtra("total", 0));
    }

    @Test
    public void refusesVideosTooShortOrTooLongToEdit() throws Exception {
        DeviceMedia device = DeviceMedia.install();
        // 2_500 ms shows as "00:02" because the seconds are cut off, and it is under three
        // seconds. 121_000 ms shows as "02:01", which is over two minutes.
        device.addVideo("DCIM/Camera", "blink.mp4", 2_500, 2_000_000L);
        device.addVideo("DCIM/Camera", "film.mp4", 121_000, 1_000_000L);
        ChooseVideoActivity a = open();
        assertEquals(List.of("camera", "00:02", "02:01"), cellTimes(a));

        tapCell(a, 1);
        assertEquals(a.getString(R.string.not_allow_threee_second), toast());
        // A refused pick starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        tapCell(a, 2);
        assertEquals(a.getString(R.string.not_allow_two_miniute), toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withNoVideosTheFolderListWaitsForTheScan() throws Exception {
        DeviceMedia.install();
        ChooseVideoActivity a = open();
        // With no videos the grid has no cells at all, not even the camera cell.
        assertEquals(0, ((GridView) a.findViewById(R.id.gridview)).getChildCount());

        AppRun.tap(a.getWindow().getDecorView(), R.id.all_video);
        // The folder list is not built yet, so the header only shows a loading toast and the list
        // stays empty.
        assertEquals(a.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    public void thePicturesGridScrolledWhileTheAllFolderReloadsShowsTheReloadedPictures() throws Exception {
        // Storage permission is granted so the picture picker can read the pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia device = DeviceMedia.install();
        for (int i = 0; i < 40; i++) {
            device.addPicture("DCIM/Camera", "photo" + i + ".png", 8, 8, Color.BLUE);
        }
        Activity a = AppRun.launch(ChooseMultiImgActivity.class, new Intent(DiaryApplication.getContext(), ChooseMultiImgActivity.class));
        GridView grid = a.findViewById(R.id.gridview);
        // 40 pictures plus one extra cell make 41 adapter items.
        assertEquals(41, grid.getAdapter().getCount());

        // a slow media store: the next scan waits until the test lets it answer
        CountDownLatch answer = new CountDownLatch(1);
        // Replaces the MediaStore provider, so each later query waits on the latch and then
        // answers from the same DeviceMedia data.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set and still answers the query.
                    Thread.currentThread().interrupt();
                }
                return device.query(uri, columns, where, args, order);
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
        AppRun.tap(a.getWindow().getDecorView(), R.id.choose_file);
        ListView folders = a.findViewById(R.id.listview);
        // Row 0 is the folder holding every picture; choosing it starts the rescan, which is now
        // held on the latch.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        AppRun.settle();
        try {
            AppRun.dragUp(grid);
        } finally {
            // The latch is released even if the drag throws, so the waiting query thread is not
            // left blocked.
            answer.countDown();
        }
        AppRun.settle();
        // After the rescan answers, the grid holds the same 41 items and draws cells instead of an
        // empty window.
        assertEquals(41, grid.getAdapter().getCount());
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void aFolderWhosePictureWasDeletedMeanwhileShowsAnEmptyGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia device = DeviceMedia.install();
        for (int i = 0; i < 40; i++) {
            device.addPicture("DCIM/Camera", "photo" + i + ".png", 8, 8, Color.BLUE);
        }
        // The returned path lets the test delete the file while the store still lists it.
        String saved = device.addPicture("Download", "saved.png", 8, 8, Color.RED);
        Activity a = AppRun.launch(ChooseMultiImgActivity.class, new Intent(DiaryApplication.getContext(), ChooseMultiImgActivity.class));
        // the saved picture is deleted in another app while the picker is open
        new File(saved).delete();
        AppRun.tap(a.getWindow().getDecorView(), R.id.choose_file);
        ListView folders = a.findViewById(R.id.listview);
        // Halves the text index to get the folder row, as in the video test: each row shows two
        // texts.
        int download = AppRun.texts(folders).indexOf("Download") / 2;
        folders.performItemClick(folders.getChildAt(download), download, download);
        AppRun.settle();
        GridView grid = a.findViewById(R.id.gridview);
        AppRun.dragUp(grid);
        // The Download folder's only picture is gone, so the grid draws no cells even after the
        // drag.
        assertEquals(0, grid.getChildCount());
    }
}

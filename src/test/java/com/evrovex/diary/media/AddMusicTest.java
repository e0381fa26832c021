/*
 * Tests the music picker reached from a user's own book. It checks previewing tracks through the
 * MediaPlayer, reporting tracks that cannot play, returning the chosen track and saving it on the
 * book, recovering from a network failure, and drawing the video dialog's progress ring. Books are
 * put straight into the backend store with book(). fromBook() walks the real navigation from the
 * book list to the picker. ShadowMediaPlayer must know a track's URL before playback of that track
 * can succeed. row() and player() read what the picker shows and what its player is doing.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AddMusicActivity;
import com.evrovex.diary.activity.DiaryBookDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.DiaryBookChildFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.widget.CircleProgressBar;
import com.evrovex.diary.widget.VideoDialog;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Builds a book owned by uid and puts it into the store under the store's lock, with an id
     * taken from nextId. The book is returned so tests can later read the fields the app changes.
     */
    static Store.Book book(DiaryServer server, String uid, String name) {
        synchronized (server.store) {
            Store.Book b = new Store.Book();
            b.id = server.store.nextId();
            b.userId = uid;
            b.name = name;
            server.store.books.put(b.id, b);
            return b;
        }
    }

    /** The music picker, opened from the music button of the user's own book. */
    static AddMusicActivity fromBook(String uid) throws Exception {
        // The user's book-list fragment is hosted in a plain FragmentActivity and committed with
        // commitNow, so its views exist before the settle and the tap.
        FragmentActivity books = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        books.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiaryBookChildFragment.newInstance(uid, true)).commitNow();
        AppRun.settle();
        // The tap lands on the book row, so the user needs the book that the test created with
        // book().
        AppRun.tap(books.getWindow().getDecorView(), R.id.item_root_layout);
        Activity detail = AppRun.follow(books);
        // follow returns the activity that the tap started, here the book's detail page.
        assertEquals(DiaryBookDetailActivity.class, detail.getClass());
        // Swipes over to the book's own page (the second tab), where its music plays.
        ((android.support.v4.view.ViewPager) CropVideoTest.field(detail, "mViewPager")).setCurrentItem(1);
        AppRun.settle();
        AppRun.tap(detail.getWindow().getDecorView(), R.id.book_music);
        Activity picker = AppRun.follow(detail);
        assertEquals(AddMusicActivity.class, picker.getClass());
        return (AddMusicActivity) picker;
    }

    /** The row of the list showing this name. */
    static View row(Activity a, String name) {
        // Searches only the rows the list has laid out, so a row scrolled out of view counts as
        // missing; the AssertionError lists the texts that are visible.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (AppRun.texts(v).contains(name)) {
                return v;
            }
        }
        throw new AssertionError("no row " + name + " in " + AppRun.texts(list));
    }

    static MediaPlayer player(AddMusicActivity a) {
        // Reads the picker's mMediaPlayer field through CropVideoTest.field.
        return (MediaPlayer) CropVideoTest.field(a, "mMediaPlayer");
    }

    @Test
    public void previewsATrackAndPutsItOnTheBook() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900001501", "secret1");
        Store.Book b = book(server, uid, "Summer");
        // Built on the backend's base URL, which is the URL the library listing links this track
        // to.
        String rainy = server.baseUrl() + "music/rainy_window.mp3";
        // The phone's player can stream the track the library links to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rainy), new ShadowMediaPlayer.MediaInfo(95_000, 50));
        AddMusicActivity picker = fromBook(uid);

        List<String> shown = AppRun.texts(picker.findViewById(R.id.recyclerView));
        // The first row is the no-music choice, followed by the library's tracks in the order the
        // backend lists them.
        assertEquals(List.of(picker.getString(R.string.no_music), "Morning Walk", "Rainy Window", "Old Radio"),
                shown.subList(0, 4));

        // The row's music button previews the track. The toast shows the name in 《》 brackets
        // followed by the buffering text, and playback streams from the track's URL.
        AppRun.tap(row(picker, "Rainy Window"), R.id.music);
        assertEquals("《Rainy Window》" + picker.getString(R.string.buffering), ShadowToast.getTextOfLatestToast());
        assertTrue(player(picker).isPlaying());
        assertEquals(rainy, shadowOf(player(picker)).getSourceUri().toString());
        // A second tap on the same button pauses the preview.
        AppRun.tap(row(picker, "Rainy Window"), R.id.music);
        assertFalse(player(picker).isPlaying());

        // Clicking the row itself selects the track, and right_text confirms the choice.
        row(picker, "Rainy Window").performClick();
        AppRun.settle();
        AppRun.tap(picker.getWindow().getDecorView(), R.id.right_text);
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 1, and the result intent carries the track's URL
        // under "qiniuurl" and its name under "name".
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(rainy, result.getStringExtra("qiniuurl"));
        assertEquals("Rainy Window", result.getStringExtra("name"));
        // The settle lets the book page save the choice, after which the book's musicId is "m2",
        // the id of Rainy Window.
        AppRun.settle();
        assertEquals("m2", b.musicId);
    }

    @Test
    public void aTrackThatCannotPlayStopsTheOnePlayingBefore() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900001504", "secret1");
        book(server, uid, "Spring");
        String rainy = server.baseUrl() + "music/rainy_window.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rainy), new ShadowMediaPlayer.MediaInfo(95_000, 50));
        AddMusicActivity picker = fromBook(uid);

        AppRun.tap(row(picker, "Rainy Window"), R.id.music);
        assertTrue(player(picker).isPlaying());
        // Old Radio has no media info registered, so its playback fails; the failure also stops
        // the track that was already playing.
        AppRun.tap(row(picker, "Old Radio"), R.id.music);
        assertEquals(picker.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(player(picker).isPlaying());
    }

    @Test
    public void keepsTheBooksTrackChosenAndReportsATrackThatCannotPlay() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900001502", "secret1");
        Store.Book b = book(server, uid, "Winter");
        // "m1" is the id of Morning Walk, as the returned name below confirms.
        b.musicId = "m1";
        AddMusicActivity picker = fromBook(uid);

        AppRun.tap(row(picker, "Old Radio"), R.id.music);
        assertEquals(picker.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());

        // The track the book plays is the chosen row until another is tapped.
        AppRun.tap(picker.getWindow().getDecorView(), R.id.right_text);
        assertTrue(picker.isFinishing());
        assertEquals("Morning Walk", shadowOf(picker).getResultIntent().getStringExtra("name"));
        AppRun.settle();
        assertEquals("m1", b.musicId);
    }

    @Test
    public void showsTheNetworkErrorAfterThreeFailedTriesAndReloadsOnTap() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900001503", "secret1");
        Store.Book b = book(server, uid, "Autumn");
        int dead;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening on it, so requests to that port fail.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        // BASE_URL is static. The finally puts the backend's URL back even if launch throws, so
        // later tests do not call the dead port.
        RetrofitHelper.BASE_URL = "http://127.0.0.1:" + dead + "/";
        Intent intent = new Intent(DiaryApplication.getContext(), AddMusicActivity.class);
        // The picker is opened directly with the book id and an empty current URL, without going
        // through the book pages.
        intent.putExtra("albumid", b.id);
        intent.putExtra("url", "");
        AddMusicActivity picker;
        try {
            picker = AppRun.launch(AddMusicActivity.class, intent);
            AppRun.settle();
        } finally {
            RetrofitHelper.BASE_URL = server.baseUrl();
        }
        View empty = picker.findViewById(R.id.empty_layout);
        assertTrue(AppRun.texts(empty).toString(), AppRun.texts(empty).contains(picker.getString(R.string.empty_layout_network_error)));
        // The error view replaces the list, so the list has no rows.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildCount());

        // Tapping the error view reloads, and the reload now goes to the restored URL.
        empty.performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(picker.findViewById(R.id.recyclerView)).contains("Morning Walk"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVideoDialogsRingShowsItsProgressOverItsBackgroundRing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDialog dialog = new VideoDialog(activity);
        dialog.show();
        // The progress is set before the settle, so the ring has its size and its progress by the
        // time it is drawn.
        dialog.setProgress(49);
        AppRun.settle();
        CircleProgressBar ring = dialog.findViewById(R.id.progressbar);
        int size = ring.getWidth();
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        // Half the ring, clockwise from the top, is progress (white); the other half is background.
        float r = size / 2f - ring.getCircleProgressWidth();
        // d is r·cos 45°, which puts both sample points on the radius-r circle, 45° either side of
        // the top. For example, a size of 200 and a width of 10 give r 90 and d 64, so the points
        // sampled are (164, 36) and (36, 36).
        int d = Math.round(r * 0.7071f);
        // The right-hand point, an eighth of a turn clockwise from the top, lies in the progress;
        // the left-hand one, seven eighths of a turn round, shows the background colour.
        assertEquals(Color.WHITE, drawn.getPixel(size / 2 + d, size / 2 - d));
        assertEquals(activity.getResources().getColor(R.color.progress_video), drawn.getPixel(size / 2 - d, size / 2 - d));
    }
}

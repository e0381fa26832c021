/*
 * Takes a cropped video all the way to a saved draft and back again. A signed-in user crops from 5
 * s, follows the editor into the note page, fills the title and content, and saves a draft, which
 * finishes both the note and the editor. The test then reads that user's drafts from the local
 * database. Next it hosts the drafts fragment in a bare activity, taps the row, and checks that
 * the reopened note detail page shows the texts and plays the draft's video.
 */
package com.evrovex.diary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CropVideoActivity;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.fragment.DraftFragment;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.DiaryVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDraftTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void savesACroppedVideoAsADraftAndReopensIt() throws Exception {
        // The returned uid is the key under which the draft list is read back below.
        String uid = AppRun.signIn("13900001504", "secret1");
        String[] path = new String[1];
        CropVideoActivity crop = CropVideoTest.cropScreen(path);
        // The start thumb moves to 0.25 × 20 s = 5 s, and the end stays at the 20 s end.
        CropVideoTest.drag(crop.findViewById(R.id.slice_seek_bar), 0, 0.25f);
        AppRun.tap(crop.getWindow().getDecorView(), R.id.next);
        Activity editor = AppRun.follow(crop);
        AppRun.tap(editor.getWindow().getDecorView(), R.id.next);
        Activity note = AppRun.follow(editor);
        assertEquals(EditNoteActivity.class, note.getClass());

        ((EditText) note.findViewById(R.id.tv_note_title)).setText("Harbour walk");
        ((EditText) note.findViewById(R.id.content)).setText("Boats at dusk");
        AppRun.tap(note.getWindow().getDecorView(), R.id.save_draft);
        // Saving must show the draft toast and close both the note page and the editor behind it.
        assertEquals(note.getString(R.string.save_to_hang_in_the_air), ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());
        assertTrue(editor.isFinishing());

        List<NoteDraftTable> drafts = DatabaseBusiness.getNoteDraftList(uid);
        // Exactly one draft must exist for this user, so the save is not stored twice.
        assertEquals(1, drafts.size());
        NoteDraftTable draft = drafts.get(0);
        assertEquals("video", draft.type);
        assertEquals(path[0], draft.videoPath);
        // cropStartTime matches the 5 s drag within 100 ms, and the original duration is the
        // 20_000 ms passed to addVideo.
        assertEquals(5_000, draft.videoParam.cropStartTime, 100);
        assertEquals(20_000, draft.videoParam.mOriginDuration);

        // The user centre's drafts page lists it; tapping it opens the saved note. (The user has
        // seen the note page's like guide before.)
        SPUtils.put("like_guide", true);
        // A plain FragmentActivity hosts the fragment. commitNow attaches it at once, and settle
        // then lets its list load before the row is tapped.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DraftFragment.newInstance()).commitNow();
        AppRun.settle();
        AppRun.tap(host.getWindow().getDecorView(), R.id.root_layout);
        Activity reopened = AppRun.follow(host);
        assertEquals(NoteDetailActivity.class, reopened.getClass());
        // The detail page is opened by the draft's table_id, passed as a string.
        assertEquals(String.valueOf(draft.table_id), reopened.getIntent().getStringExtra("nid"));
        List<String> shown = AppRun.texts(reopened.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Harbour walk"));
        assertTrue(shown.toString(), shown.contains("Boats at dusk"));

        // Its page holds the player on the draft's own video, which plays when started.
        DiaryVideoPlayer player = (DiaryVideoPlayer) AppRun.find(reopened.getWindow().getDecorView(), R.id.player);
        // The player's data source must be the draft's video path.
        assertEquals(path[0], player.jzDataSource.getCurrentUrl());
        player.startButton.performClick();
        AppRun.settle();
        // After the start button and a settle, the shared media player holds that same path and is
        // playing.
        assertEquals(path[0], shadowOf(VideoPlayTest.player()).getSourceUri().toString());
        assertTrue(VideoPlayTest.player().isPlaying());
    }
}

/*
 * Robolectric tests that the tutorial subjects screen opens with the full list, or with a narrower
 * list when started with the needChoice extra. The screen is reached from the guides screen, by
 * direct launch, and through Utils.jumpActivity with a tutorial path. subjects() counts only the
 * rows that hold a subject item, so the expected counts of 3 and 2 are subjects alone.
 */
package com.evrovex.diary.activity.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.SubjectActivity;
import com.evrovex.diary.activity.TimeGuidesActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The tutorial rows shown, less the trailing no-more row. */
    private static int subjects(Activity subject) {
        RecyclerView list = subject.findViewById(R.id.recyclerView);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Counts only attached children that contain rl_item; four children whose last is the
            // no-more row give 3.
            rows += list.getChildAt(i).findViewById(R.id.rl_item) != null ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void theGuidesOpenTheTutorialSubjects() throws Exception {
        // As the recommendation row's guide item (RecommendHorizontalAdapter) opens it.
        Activity guides = AppRun.launch(TimeGuidesActivity.class, new Intent(DiaryApplication.getContext(), TimeGuidesActivity.class));
        AppRun.tap(guides.getWindow().getDecorView(), R.id.ll_guide);
        Activity subject = AppRun.follow(guides);
        assertEquals(SubjectActivity.class, subject.getClass());
        assertEquals(3, subjects(subject));

        // A "tutorial/choice" link shows only the chosen ones.
        Activity chosen = AppRun.launch(SubjectActivity.class,
                new Intent(DiaryApplication.getContext(), SubjectActivity.class).putExtra("needChoice", true));
        // With needChoice set, the list narrows from 3 subjects to 2.
        assertEquals(2, subjects(chosen));
    }

    @Test
    public void aTutorialLinkWithNoSlashOpensAllSubjects() throws Exception {
        // An operations item of show type "RA" with the path "tutorial", as a banner hands it to Utils.jumpActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Every field is empty except the show type RA, a zero, true and the path tutorial; a path
        // with no slash opens the full subject list.
        Utils.jumpActivity(home, new JumpItem("", "", "RA", "", "", "", "", "", "", 0, true, "tutorial"));
        Activity subject = AppRun.follow(home);
        assertEquals(SubjectActivity.class, subject.getClass());
        assertEquals(3, subjects(subject));
    }
}

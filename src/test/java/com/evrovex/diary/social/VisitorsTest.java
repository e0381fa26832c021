/*
 * Checks that a visit to a user centre is recorded and listed. The test signs in as the host to
 * get its id, switches to a second account that opens the host's centre, then signs back in as the
 * host. The host then taps the avatar on their own centre and expects the visitors screen. Each
 * step signs in again because the backend and the signed-in account persist across calls through
 * AppRun.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.activity.VisitorActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The visitors of a user centre, listed from its avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VisitorsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Opens a user centre for the given id; the intent extra key must be exactly "userid" for the
     * screen to know whose centre to show.
     */
    private static UserCenterActivityNew centre(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivityNew.class);
        intent.putExtra("userid", userId);
        return AppRun.launch(UserCenterActivityNew.class, intent);
    }

    @Test
    public void aVisitShowsInTheVisitedUsersList() throws Exception {
        String host = AppRun.signIn("13800000051", "secret51");
        // Signing in as the second account makes the next centre open count as that account's
        // visit to the host.
        AppRun.signIn("13800000052", "secret52");
        centre(host);

        // Signing back in as the host is needed because only the owner's own centre is expected to
        // lead to the visitors list here.
        AppRun.signIn("13800000051", "secret51");
        UserCenterActivityNew mine = centre(host);
        AppRun.tap(mine.getWindow().getDecorView(), R.id.avatar_view);
        // follow returns the activity the tap started; the class check fails if the avatar led
        // anywhere else.
        Activity visitors = AppRun.follow(mine);
        assertEquals(VisitorActivity.class, visitors.getClass());
        List<String> shown = AppRun.texts(visitors.getWindow().getDecorView());
        // The full list of shown texts is the failure message, so a missing entry shows what was
        // there instead.
        assertTrue(shown.toString(), shown.contains("user0052"));
    }
}

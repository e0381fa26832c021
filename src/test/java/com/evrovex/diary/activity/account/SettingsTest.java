/*
 * Robolectric tests of the settings area: the language on first run and after a restart, the about
 * page, the block list, the message switches, the recommend switch and email binding. Each screen
 * is reached the way a user would reach it, by tapping rows and following the started activity
 * with AppRun. Results are checked against the backend's Store, the app's preferences and the
 * texts found on screen. text() resolves a string id under a given locale, and assertShows uses it
 * to compare the texts per locale. assertShows also requires non-English locales to show texts
 * that differ from the English ones.
 */
package com.evrovex.diary.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AboutVersionActivity;
import com.evrovex.diary.activity.BindingEmailActivity;
import com.evrovex.diary.activity.BlackActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.LanguageActivity;
import com.evrovex.diary.activity.MessageSettingsActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.activity.WelcomeActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import diaryserver.Store;

import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** Settings as the home drawer's settings row opens it. */
    private static Activity settings() {
        return AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
    }

    /**
     * The languages to choose on the language screen after a first run, in turn: the row, the key
     * LanguageActivity saves, and the locale whose texts then show. A language is one more line.
     */
    private static final Object[][] CHOICES = {
            {1, "traditional_chinese", Locale.TRADITIONAL_CHINESE},
            {2, "english", Locale.ENGLISH},
            {3, "japanese", Locale.JAPANESE},
    };

    @Test
    public void aFirstRunIsInSimplifiedChineseAndAChosenLanguageShowsNextAndAfterARestart() throws Exception {
        // The same MAIN/LAUNCHER intent serves both the first run and each restart below.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The welcome screen leads to the guide, and once the guide is finished two more follows
        // reach the home screen.
        Activity guide = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher));
        AppRun.finishGuide(guide);
        Activity home = AppRun.follow(AppRun.follow(guide));
        // A fresh install shows simplified Chinese texts both on the home tabs and in settings.
        assertShows(home, Locale.SIMPLIFIED_CHINESE, R.string.home, R.string.main_shop, R.string.discover, R.string.my,
                R.string.recommend, R.string.care);
        assertShows(settings(), Locale.SIMPLIFIED_CHINESE, R.string.settings, R.string.more_settings, R.string.recycle_bin);

        // The choices run in turn within one test, each switching away from the language the
        // previous choice left.
        for (Object[] choice : CHOICES) {
            int row = (Integer) choice[0];
            Locale locale = (Locale) choice[2];
            Activity settings = settings();
            AppRun.tap(settings.getWindow().getDecorView(), R.id.more_setting_layout);
            Activity more = AppRun.follow(settings);
            AppRun.tap(more.getWindow().getDecorView(), R.id.language);
            Activity language = AppRun.follow(more);
            assertEquals(LanguageActivity.class, language.getClass());
            ListView list = language.findViewById(R.id.listview);
            // Selects the list row at the given position; the row index also serves as the item id
            // passed with the click.
            list.performItemClick(list.getChildAt(row), row, row);
            AppRun.tap(language.getWindow().getDecorView(), R.id.right_text);
            // Saving writes the choice's key under language in the language preferences.
            assertEquals(choice[1], PrefUtils.getLanguagePrefs(language).getString("language", ""));

            // the home screen still open below the settings gives way to a new one
            Activity next = AppRun.follow(language, home, settings, more);
            assertEquals(HomeTabActivity.class, next.getClass());
            // A new home instance, not the one opened on the first run, shows the new language.
            assertNotSame(home, next);
            assertShows(next, locale, R.string.recommend, R.string.care);
            // A restart through WelcomeActivity now reaches the home screen in one follow,
            // skipping the finished guide, and keeps the chosen language.
            Activity restarted = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher));
            assertEquals(HomeTabActivity.class, restarted.getClass());
            assertShows(restarted, locale, R.string.recommend, R.string.care);
            assertShows(settings(), locale, R.string.settings, R.string.more_settings, R.string.recycle_bin);
        }
    }

    /** The screen shows these texts as the locale gives them; any locale but English has its own. */
    private static void assertShows(Activity a, Locale locale, int... ids) {
        // Collects the screen's texts, then checks that the text for each id under the given
        // locale is among them.
        List<String> shown = AppRun.texts(a.getWindow().getDecorView());
        for (int id : ids) {
            String text = text(locale, id);
            assertTrue(locale + ": " + text + " in " + shown, shown.contains(text));
            // For any locale but English the text must differ from the English one, so a string
            // left equal to the English text fails; for English itself this check always passes.
            assertTrue(locale + " has no text of its own: " + text,
                    locale.equals(Locale.ENGLISH) || !text.equals(text(Locale.ENGLISH, id)));
        }
    }

    private static String text(Locale locale, int id) {
        // Copies the app's configuration and sets the locale on the copy, so resolving a string
        // leaves the app's own locale untouched.
        Configuration config = new Configuration(DiaryApplication.getContext().getResources().getConfiguration());
        config.setLocale(locale);
        return DiaryApplication.getContext().createConfigurationContext(config).getString(id);
    }

    @Test
    public void theAboutPageShowsTheVersionAndTheAgreements() throws Exception {
        Activity settings = settings();
        AppRun.tap(settings.getWindow().getDecorView(), R.id.about_version);
        Activity about = AppRun.follow(settings);
        assertEquals(AboutVersionActivity.class, about.getClass());
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The version line is v, a space and the package's versionName, so versionName 1.2 shows
        // as v 1.2.
        assertEquals("v " + version, ((TextView) about.findViewById(R.id.novel_version)).getText().toString());

        AppRun.tap(about.getWindow().getDecorView(), R.id.user_agreement);
        // The user agreement opens as a dialog containing the agreement text, not as a new screen.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(AppRun.texts(agreement.getWindow().getDecorView()).contains(about.getString(R.string.agreement)));

        AppRun.tap(about.getWindow().getDecorView(), R.id.privacy_policy);
        // The privacy policy instead starts the web view activity, titled with the policy string.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(about.getString(R.string.diary_privacy_policy), web.getStringExtra("title"));
    }

    @Test
    public void unblocksAUserFromTheBlockList() throws Exception {
        AppRun.signIn("13300000001", "secret12");
        // Signing in the second account returns its id; signing back in as the first account makes
        // that account current for the block list.
        String other = AppRun.signIn("13300000002", "secret12");
        AppRun.signIn("13300000001", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        // Blocks the second account directly in the backend, under the store's lock.
        synchronized (AppRun.backend().store) {
            me.blacks.add(other);
        }
        Activity settings = settings();
        AppRun.tap(settings.getWindow().getDecorView(), R.id.more_setting_layout);
        Activity more = AppRun.follow(settings);
        AppRun.tap(more.getWindow().getDecorView(), R.id.rl_black_management);
        Activity black = AppRun.follow(more);
        assertEquals(BlackActivity.class, black.getClass());
        RecyclerView list = black.findViewById(R.id.recyclerview);
        View row = list.getChildAt(0);
        // The first row shows the blocked account's name as the backend gives it.
        assertEquals("user0002", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());

        AppRun.tap(row, R.id.remove_black);
        assertEquals(black.getString(R.string.remove_black_success), ShadowToast.getTextOfLatestToast());
        // Unblocking empties the backend's list, and the screen switches to its empty-list text.
        assertTrue(me.blacks.isEmpty());
        assertTrue(AppRun.texts(black.getWindow().getDecorView()).contains(black.getString(R.string.empty_black)));
    }

    @Test
    public void switchesAMessageKindOff() throws Exception {
        AppRun.signIn("13300000003", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        // As the message list's settings button opens it.
        Activity a = AppRun.launch(MessageSettingsActivity.class, new Intent(DiaryApplication.getContext(), MessageSettingsActivity.class));
        List<String> shown = AppRun.texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Comments") && shown.contains("Replies"));
        AppRun.tap(a.getWindow().getDecorView(), R.id.iv_switch);
        // The tapped switch turns the comment kind off, which the backend stores as 0.
        assertEquals(Integer.valueOf(0), me.switches.get("comment"));

        Activity again = AppRun.launch(MessageSettingsActivity.class, new Intent(DiaryApplication.getContext(), MessageSettingsActivity.class));
        // A freshly launched screen reads the off state back, so a second tap turns the kind on
        // again, stored as 1.
        AppRun.tap(again.getWindow().getDecorView(), R.id.iv_switch);
        assertEquals(Integer.valueOf(1), me.switches.get("comment"));
    }

    /** More settings as the settings' row opens it, and whether its recommend switch shows on. */
    private static Activity moreSettings() throws Exception {
        Activity settings = settings();
        AppRun.tap(settings.getWindow().getDecorView(), R.id.more_setting_layout);
        return AppRun.follow(settings);
    }

    private static boolean recommendShownOn(Activity more) {
        // The switch counts as on when its background was created from the message_open image.
        return shadowOf(more.findViewById(R.id.recommend_switch).getBackground()).getCreatedFromResId() == R.mipmap.message_open;
    }

    @Test
    public void theRecommendSwitchTurnsOnAndStaysOn() throws Exception {
        AppRun.signIn("13300000004", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        Activity more = moreSettings();
        assertFalse(recommendShownOn(more));
        AppRun.tap(more.getWindow().getDecorView(), R.id.recommend);
        assertTrue(recommendShownOn(more));
        // A new account starts with the switch off; one tap shows it on and stores 1 under note.
        assertEquals(Integer.valueOf(1), me.switches.get("note"));

        // on another phone: the home screen's start data bring the setting along
        SPUtils.put("switch_note", false);
        AppRun.signIn("13300000004", "secret12");
        AppRun.launch(HomeTabActivity.class, new Intent());
        assertTrue(recommendShownOn(moreSettings()));

        // and it turns off again
        more = moreSettings();
        AppRun.tap(more.getWindow().getDecorView(), R.id.recommend);
        assertFalse(recommendShownOn(more));
        assertEquals(Integer.valueOf(0), me.switches.get("note"));
    }

    @Test
    public void bindsAnEmailAndRefusesABadOne() throws Exception {
        AppRun.signIn("13400000003", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        // As the diary-book password settings' email row opens it.
        Activity a = AppRun.launch(BindingEmailActivity.class, new Intent(DiaryApplication.getContext(), BindingEmailActivity.class));
        ((android.widget.EditText) a.findViewById(R.id.et_content)).setText("ann@example");
        AppRun.tap(a.getWindow().getDecorView(), R.id.bt_save);
        assertEquals(a.getString(R.string.email_error_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", me.email);

        ((android.widget.EditText) a.findViewById(R.id.et_content)).setText("ann@example.com");
        AppRun.tap(a.getWindow().getDecorView(), R.id.bt_save);
        assertEquals(a.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", me.email);
        // The bound email is also kept locally under user_banding_email, and the screen closes.
        assertEquals("ann@example.com", SPUtils.getString("user_banding_email", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theBookCodeEmailClosesTheBindScreenOnlyOnceSent() throws Exception {
        String uid = AppRun.signIn("13973000001", "secret12");
        // The type 1 flow runs for a user who has a book password on the backend.
        AppRun.backend().store.user(uid).bookPwd = "2468";
        // As the diary-book code dialog's "forgot" link opens it for a user with no email yet.
        Activity a = AppRun.launch(BindingEmailActivity.class,
                new Intent(DiaryApplication.getContext(), BindingEmailActivity.class).putExtra("type", 1));
        ((android.widget.EditText) a.findViewById(R.id.et_content)).setText("bo@example.com");
        AppRun.tap(a.getWindow().getDecorView(), R.id.bt_save);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_cancel);
        // With type 1, saving opens a dialog, and cancelling that dialog leaves the screen open.
        assertFalse(a.isFinishing());

        AppRun.tap(a.getWindow().getDecorView(), R.id.bt_save);
        View email = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(email, R.id.tv_send);
        AppRun.tap(email, R.id.tv_ok);
        // Saving again, then tapping send and ok in the same dialog, closes the screen, so it
        // closes only once the email has been sent.
        assertTrue(a.isFinishing());
    }
}

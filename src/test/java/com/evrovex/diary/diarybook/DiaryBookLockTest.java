/*
 * Drives the diary-book code screens under Robolectric against the in-process DiaryServer. Each
 * test signs a user in and opens the code screen from SettingActivity. It types codes into et_pwd,
 * then checks the tip text, the latest toast, the code on the user's server record and the copy in
 * SPUtils under DIARY_BOOK_PW. Setting a code takes it twice, changing it takes the old code and
 * then the new one twice, and turning it off takes the current code. The last test makes a book
 * secret and checks that opening it brings up a dialog.
 */
package com.evrovex.diary.diarybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ConfirmDiaryBookPassWordActivity;
import com.evrovex.diary.activity.DiaryBookPassWordSettingActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.activity.SettingDiaryBookPassWordActivity;
import com.evrovex.diary.activity.UpdateDiaryBookPassWordActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiaryBookLockTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Brings the backend up before any test of the class; the tests call AppRun.backend()
        // again to reach its store.
        AppRun.backend();
    }

    @Before
    public void start() throws Exception {
        // Drops the static event-bus instance, so screens from an earlier test no longer react to
        // this test's events.
        DiaryBookTest.newProcess();
    }

    /**
     * The whole code is set at once and pending work runs; the tests tap no confirm button, so the
     * screens act on the text change alone and one call is one attempt.
     */
    private static void type(Activity a, String code) {
        EditText et = a.findViewById(R.id.et_pwd);
        et.setText(code);
        AppRun.settle();
    }

    private static String tip(Activity a) {
        // The screens use this line under the field to prompt each step and report each error.
        return ((TextView) a.findViewById(R.id.tv_pwd_tip)).getText().toString();
    }

    /** The diary-book code screen, opened from the app's settings by a signed-in user. */
    private static Activity lockSettings() {
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        AppRun.tap(settings.getWindow().getDecorView(), R.id.modify_pwd);
        // A failure in following the launch becomes an AssertionError, so callers need no throws
        // clause.
        try {
            return AppRun.follow(settings);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user whose code was set earlier, on the server and in the app. */
    private static String userWithCode(String mobile, String code) throws Exception {
        // Signs in first so the code attaches to that user's server record.
        String uid = AppRun.signIn(mobile, "secret1");
        // The code goes straight onto the server record and into SPUtils, so both sides agree as
        // if it had been set through the screens.
        AppRun.backend().store.user(uid).bookPwd = code;
        SPUtils.put(Constants.DIARY_BOOK_PW, code);
        return uid;
    }

    /**
     * With no code set, the switch row leads to the set screen. The first entry asks for the code
     * again, and a matching second entry saves the code on the server and locally, then shows
     * set_success.
     */
    @Test
    public void setsTheCodeTypedTwiceFromTheSettings() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000101", "secret1");
        Activity lock = lockSettings();
        assertEquals(DiaryBookPassWordSettingActivity.class, lock.getClass());
        AppRun.tap(lock.getWindow().getDecorView(), R.id.rl_switch_pwd);
        Activity set = AppRun.follow(lock);
        assertEquals(SettingDiaryBookPassWordActivity.class, set.getClass());

        type(set, "4821");
        assertEquals(set.getString(R.string.again_input_pwd), tip(set));
        type(set, "4821");

        assertEquals(set.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("4821", server.store.user(uid).bookPwd);
        assertEquals("4821", SPUtils.get(Constants.DIARY_BOOK_PW, ""));
    }

    /**
     * A differing second entry shows pwd_not_same, keeps the screen open and stores nothing. A
     * code with a letter, typed twice so that it matches, is then refused by the server: the fail
     * toast shows, the tip asks for a simple code, and neither side stores it.
     */
    @Test
    public void aMismatchedOrRefusedCodeIsNotSet() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = AppRun.signIn("13900000102", "secret1");
        Activity lock = lockSettings();
        AppRun.tap(lock.getWindow().getDecorView(), R.id.rl_switch_pwd);
        Activity set = AppRun.follow(lock);

        type(set, "1111");
        type(set, "2222");
        assertEquals(set.getString(R.string.pwd_not_same), tip(set));
        assertFalse(set.isFinishing());
        assertEquals("", server.store.user(uid).bookPwd);

        // after a mismatch the next entry starts over; the server takes digits only
        type(set, "12a4");
        type(set, "12a4");
        assertEquals(set.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(set.getString(R.string.please_set_simple_pwd), tip(set));
        assertEquals("", server.store.user(uid).bookPwd);
        assertEquals("", SPUtils.get(Constants.DIARY_BOOK_PW, ""));
    }

    /**
     * The change screen steps through prompts on the one field. A wrong old code gives
     * error_old_pwd, the right one moves on to the new code, and a new code that is not confirmed
     * gives pwd_not_same and leaves 4821 on the server.
     */
    @Test
    public void changesTheCodeAfterTheOldOne() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = userWithCode("13900000103", "4821");
        Activity lock = lockSettings();
        AppRun.tap(lock.getWindow().getDecorView(), R.id.rl_update_diary_book_pw);
        Activity change = AppRun.follow(lock);
        assertEquals(UpdateDiaryBookPassWordActivity.class, change.getClass());

        type(change, "1234");
        assertEquals(change.getString(R.string.error_old_pwd), tip(change));
        type(change, "4821");
        assertEquals(change.getString(R.string.please_input_new_pwd), tip(change));
        type(change, "7777");
        assertEquals(change.getString(R.string.again_input_new_pwd), tip(change));
        type(change, "7770");
        assertEquals(change.getString(R.string.pwd_not_same), tip(change));
        assertEquals("4821", server.store.user(uid).bookPwd);
        // After the mismatch the screen is back at the new-code step, so the new code is typed
        // twice more.
        type(change, "7777");
        type(change, "7777");

        assertEquals(change.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // Success saves the code on the server and locally, and closes the screen.
        assertTrue(change.isFinishing());
        assertEquals("7777", server.store.user(uid).bookPwd);
        assertEquals("7777", SPUtils.get(Constants.DIARY_BOOK_PW, ""));
    }

    /**
     * With a code already set, the same switch row opens the confirm screen instead of the set
     * screen. A wrong code keeps the server's code, and the right one clears it on both sides and
     * closes the screen.
     */
    @Test
    public void takesTheCodeOffOnlyWithTheCode() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = userWithCode("13900000104", "4821");
        Activity lock = lockSettings();
        AppRun.tap(lock.getWindow().getDecorView(), R.id.rl_switch_pwd);
        Activity off = AppRun.follow(lock);
        assertEquals(ConfirmDiaryBookPassWordActivity.class, off.getClass());

        type(off, "4822");
        assertEquals(off.getString(R.string.error_old_pwd), tip(off));
        assertEquals("4821", server.store.user(uid).bookPwd);
        type(off, "4821");

        assertTrue(off.isFinishing());
        assertEquals("", server.store.user(uid).bookPwd);
        assertEquals("", SPUtils.get(Constants.DIARY_BOOK_PW, ""));
    }

    /**
     * Choosing choose_album in the status popup makes the book secret: the label reads secret, and
     * saving sets isPublic to 0 on the server. Tapping the book in a fresh list then shows the
     * code dialog.
     */
    @Test
    public void makesABookSecretSoItAsksForTheCode() throws Exception {
        DiaryServer server = AppRun.backend();
        String uid = userWithCode("13900000105", "4821");
        Store.Book b = DiaryBookTest.book(server, uid, "Diary", "1");
        FragmentActivity host = DiaryBookTest.books(uid);
        AppRun.tap(host.getWindow().getDecorView(), R.id.iv_setting);
        Activity setting = AppRun.follow(host);

        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_diary_book_status);
        // The status choices sit in a popup window, so the tap goes to its content view and not to
        // the activity.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.choose_album);
        assertEquals(setting.getString(R.string.secret), ((TextView) setting.findViewById(R.id.tv_diary_book_status_name)).getText().toString());
        AppRun.tap(setting.getWindow().getDecorView(), R.id.ll_save);

        assertEquals(setting.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", b.isPublic);
        // A new list page is built so that it reads the book after the change.
        AppRun.tap(DiaryBookTest.books(uid).getWindow().getDecorView(), R.id.item_root_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests that drive the login, logout and forgotten-password screens against the
 * backend that AppRun starts. They check the stored user id, toasts, whether activities finish,
 * and the server-side store. Most tests go through loginPage, which prepares an account, clears
 * saved preferences, opens the login pager and submits credentials. Server state such as the
 * user's devices, the password hash and the issued verification code is read straight from
 * server.store.
 */
package com.evrovex.diary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Starts the backend once before any test runs; tests that need the store call
     * AppRun.backend() again to get the DiaryServer.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * The account always gets password right123, so passing any other password makes the login
     * attempt fail on purpose.
     */
    private static View loginPage(String mobile, String password) throws Exception {
        String id = AppRun.signIn(mobile, "right123");
        // Clears saved preferences so a user id left by an earlier test cannot satisfy this test's
        // assertions.
        SPUtils.clear();
        FragmentActivity a = RegisterTest.openLogin();
        AppRun.tap(a.findViewById(R.id.loginPager).getRootView(), R.id.login);
        View page = RegisterTest.page(a, LoginFragment.class);
        RegisterTest.type(page, R.id.mobile, mobile);
        RegisterTest.type(page, R.id.password, password);
        page.findViewById(R.id.login).performClick();
        // Lets the asynchronous login response be handled before the page is returned.
        AppRun.settle();
        return page;
    }

    @Test
    public void logsInAndOut() throws Exception {
        DiaryServer server = AppRun.backend();
        // A successful login stores the server's user id, shows the success toast, finishes the
        // login activity and registers exactly one device for the user.
        View page = loginPage("13700000001", "right123");
        Activity login = (Activity) page.getContext();
        Store.User u = server.store.byMobile("13700000001");
        assertEquals(u.userId, SPUtils.getUserId());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(1, u.devices.size());

        // Logging out is done from the settings screen and must be confirmed in the dialog that
        // opens.
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        AppRun.tap(settings.getWindow().getDecorView(), R.id.login_out);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals("", SPUtils.getUserId());
        assertFalse((boolean) SPUtils.get("is_login", true));
        assertEquals(settings.getString(R.string.has_login_out), ShadowToast.getTextOfLatestToast());
        // The logout clears the user id and sets is_login to false, but the last login type is
        // still recorded as mobile.
        assertEquals("mobile", PrefUtils.getLastLoginPrefs(settings).getString("last_login_type", ""));
        assertTrue(u.devices.isEmpty());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        View page = loginPage("13700000002", "wrong123");
        Activity login = (Activity) page.getContext();
        assertEquals("wrong mobile or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getUserId());
        assertFalse(login.isFinishing());

        // With only the password cleared, the app shows please_input_legal_mobile; once the mobile
        // field is cleared too, it shows mobile_error instead.
        RegisterTest.type(page, R.id.password, "");
        page.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.please_input_legal_mobile), ShadowToast.getTextOfLatestToast());
        RegisterTest.type(page, R.id.mobile, "");
        page.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getUserId());
    }

    @Test
    public void resetsAForgottenPasswordAndLogsIn() throws Exception {
        DiaryServer server = AppRun.backend();
        // forgot00 does not match the account password, so the login fails and no user id is
        // saved.
        View page = loginPage("13700000003", "forgot00");
        Activity login = (Activity) page.getContext();
        assertEquals("", SPUtils.getUserId());
        page.findViewById(R.id.forget_pwd).performClick();
        Activity reset = AppRun.follow(login);
        assertEquals(LekuRegisterActivity.class, reset.getClass());
        RegisterTest.type(reset.getWindow().getDecorView(), R.id.mobile, "13700000003");
        AppRun.tap(reset.getWindow().getDecorView(), R.id.getcode);
        // "x" is not the issued code, so the reset is refused and the screen stays open.
        RegisterTest.type(reset.getWindow().getDecorView(), R.id.code, "x");
        RegisterTest.type(reset.getWindow().getDecorView(), R.id.password, "newpass1");
        AppRun.tap(reset.getWindow().getDecorView(), R.id.finish);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        String code;
        // Reads the code the server recorded for this mobile while holding the store's monitor.
        synchronized (server.store) {
            code = server.store.codes.get("13700000003");
        }
        RegisterTest.type(reset.getWindow().getDecorView(), R.id.code, code);
        AppRun.tap(reset.getWindow().getDecorView(), R.id.finish);
        Store.User u = server.store.byMobile("13700000003");
        // The server keeps the new password as the md5UserMobilePwd hash, and finishing the reset
        // also logs the user in.
        assertEquals(com.evrovex.diary.utils.Utils.md5UserMobilePwd("newpass1"), u.pwd);
        assertTrue(reset.isFinishing());
        assertEquals(u.userId, SPUtils.getUserId());
    }

    /**
     * The login activity is destroyed after the click but before the response is handled, and the
     * success toast must still appear.
     */
    @Test
    public void aLoginAnsweredAfterTheScreenIsGoneStillCompletes() throws Exception {
        AppRun.signIn("13966000001", "right123");
        SPUtils.clear();
        // The toast is reset first, so any toast checked at the end can only come from this login.
        ShadowToast.reset();
        ActivityController<LekuLoginActivity> c = Robolectric.buildActivity(LekuLoginActivity.class,
                new Intent(DiaryApplication.getContext(), LekuLoginActivity.class)).setup();
        AppRun.settle();
        AppRun.tap(c.get().findViewById(R.id.loginPager).getRootView(), R.id.login);
        View page = RegisterTest.page(c.get(), LoginFragment.class);
        RegisterTest.type(page, R.id.mobile, "13966000001");
        RegisterTest.type(page, R.id.password, "right123");
        page.findViewById(R.id.login).performClick();
        c.pause().stop().destroy();
        AppRun.settle();
        assertEquals(c.get().getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theForgottenPasswordScreenShowsItsTitle() throws Exception {
        Intent intent = new Intent(DiaryApplication.getContext(), LekuRegisterActivity.class);
        // The "forget" extra makes the register screen open in forgotten-password mode, which the
        // forget_pwd title shows.
        intent.putExtra("type", "forget");
        Activity reset = AppRun.launch(LekuRegisterActivity.class, intent);
        assertEquals(reset.getString(R.string.forget_pwd), ((TextView) reset.findViewById(R.id.title)).getText().toString());
    }
}

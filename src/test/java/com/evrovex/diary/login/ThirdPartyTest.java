/*
 * Tests the third-party sign-in paths of LoginUtils against the in-process DiaryServer. One test
 * feeds a QQ profile straight into thirdInfoLogin, then follows the bind screen it starts to
 * attach a mobile number. The other forces the isFlash path of login() and checks that tapping the
 * WeChat, QQ and Sina buttons sends no third-party login request. Activities started from the
 * application context are found with started(), which drains Robolectric's queue of started
 * activities.
 */
package com.evrovex.diary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The screen of this class that the app started last from its application context. */
    private static Intent started(Class<?> cls) {
        // Each getNextStartedActivity call removes the intent it returns, so intents ahead of the
        // match are consumed as well. Intents with no component are skipped, and null is returned
        // once the queue is empty.
        Application app = (Application) DiaryApplication.getContext();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void aNewQqUserBindsAMobile() throws Exception {
        DiaryServer server = AppRun.backend();
        // What the login screen hands on once QQ returns the profile.
        new LoginUtils(DiaryApplication.getContext()).thirdInfoLogin(new Account.UserInfo("1", "", "", "qq", "Qi", "",
                "qq-openid-1", "qq-uid-1", "qq-openid-1", ""));
        AppRun.settle();
        // The server record is looked up by the user id SPUtils holds after the call, so a null
        // here means either no account was stored or its id was never saved.
        Store.User u = server.store.user(SPUtils.getUserId());
        assertNotNull(u);
        assertEquals("Qi", u.userName);
        assertEquals("qq", SPUtils.getString("user_login_type", ""));

        // The bind screen must be started with type "release_bind". It is launched from that same
        // intent so it sees every extra the login code put in.
        Intent bindIntent = started(LekuRegisterActivity.class);
        assertEquals("release_bind", bindIntent.getStringExtra("type"));
        Activity bind = AppRun.launch(LekuRegisterActivity.class, bindIntent);
        RegisterTest.type(bind.getWindow().getDecorView(), R.id.mobile, "13200000001");
        AppRun.tap(bind.getWindow().getDecorView(), R.id.getcode);
        String code;
        synchronized (server.store) {
            code = server.store.codes.get("13200000001");
        }
        RegisterTest.type(bind.getWindow().getDecorView(), R.id.code, code);
        RegisterTest.type(bind.getWindow().getDecorView(), R.id.password, "secret12");
        AppRun.tap(bind.getWindow().getDecorView(), R.id.finish);
        assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // u was fetched before binding, so this expects the store to update that same User object
        // in place; the app also saves the number under "mobile" and closes the bind screen.
        assertEquals("13200000001", u.mobile);
        assertEquals("13200000001", SPUtils.getString("mobile", ""));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void withoutTheSignInServicesTheUserStaysSignedOut() throws Exception {
        DiaryServer server = AppRun.backend();
        // The backend's switch offers one-key sign-in; the carrier service can't be reached.
        DiaryApplication.isFlash = true;
        try {
            new LoginUtils(DiaryApplication.getContext()).login(DiaryApplication.getContext());
        } finally {
            DiaryApplication.isFlash = false;
        }
        Intent loginIntent = started(LekuLoginActivity.class);
        assertNotNull(loginIntent);
        Activity login = AppRun.launch(LekuLoginActivity.class, loginIntent);
        // Only calls made after this mark are searched, so requests from earlier tests or from
        // opening the screen don't count.
        int before = server.calls().size();
        AppRun.tap(login.getWindow().getDecorView(), R.id.weixin_platform_btn);
        AppRun.tap(login.getWindow().getDecorView(), R.id.qq_platform_btn);
        AppRun.tap(login.getWindow().getDecorView(), R.id.sina_platform_btn);
        assertFalse(server.calls().subList(before, server.calls().size()).contains("diary-web/login/login_third.do"));
        // After all three taps the user is still signed out: SPUtils holds no user id and the
        // login screen stays open.
        assertEquals("", SPUtils.getUserId());
        assertFalse(login.isFinishing());
    }
}

/*
 * Drives the registration page of the login screen under Robolectric against the in-process
 * DiaryServer that AppRun.backend() returns. Each test checks the app side (SPUtils, toasts, the
 * next screen) and, where it can, the server's Store. Small helpers open the login activity, find
 * a fragment's view and type into its fields, and RegisterTest.type is reused by other tests. A
 * test first clears SPUtils so the screen opens signed out. It then types a number, asks for a
 * code, reads that code from server.store.codes and submits it.
 */
package com.evrovex.diary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.RecomDorenActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Calls AppRun.backend() before any test of this class runs; each test calls it again to reach
     * the DiaryServer and its store.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The login screen as LoginUtils opens it for a user who is not logged in. */
    static FragmentActivity openLogin() {
        Intent intent = new Intent(DiaryApplication.getContext(), LekuLoginActivity.class);
        // The intent is built from the application context, not from an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return AppRun.launch(LekuLoginActivity.class, intent);
    }

    /**
     * Returns the view of the first fragment held by the activity's support FragmentManager that
     * is an instance of cls. If none is, it throws an AssertionError naming the class, so a
     * missing page fails clearly instead of giving a null view.
     */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Casts the found view to EditText, so the id must name an EditText inside root; a missing id
     * or another widget type throws instead of typing.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithPhoneCodeAndPassword() throws Exception {
        DiaryServer server = AppRun.backend();
        // Signs in another account and then clears SPUtils, so the backend already holds a user
        // while the app itself opens signed out.
        AppRun.signIn("13900000001", "other123");
        SPUtils.clear();
        FragmentActivity a = openLogin();
        View reg = page(a, RegisterFragment.class);
        type(reg, R.id.mobile, "13811112222");
        reg.findViewById(R.id.getcode).performClick();
        AppRun.settle();
        String code;
        // The code map is read under the store's monitor, the same lock the tests take before
        // touching store data elsewhere.
        synchronized (server.store) {
            code = server.store.codes.get("13811112222");
        }
        assertNotNull(code);
        type(reg, R.id.code, code);
        type(reg, R.id.password, "secret12");
        reg.findViewById(R.id.register).performClick();
        AppRun.settle();

        Store.User u = server.store.byMobile("13811112222");
        assertNotNull(u);
        // The server keeps Utils.md5UserMobilePwd of the typed password rather than the password.
        // SPUtils now holds the user id the server assigned, and the login activity has moved on
        // to RecomDorenActivity.
        assertEquals(Utils.md5UserMobilePwd("secret12"), u.pwd);
        assertEquals(u.userId, SPUtils.getUserId());
        assertEquals(RecomDorenActivity.class, AppRun.follow(a).getClass());
    }

    @Test
    public void aWrongCodeOrABadNumberIsRefused() throws Exception {
        DiaryServer server = AppRun.backend();
        SPUtils.clear();
        FragmentActivity a = openLogin();
        View reg = page(a, RegisterFragment.class);
        // Seven digits: the get-code tap is refused with the input_effective_phone toast before
        // any code is sent.
        type(reg, R.id.mobile, "1381111");
        reg.findViewById(R.id.getcode).performClick();
        AppRun.settle();
        assertEquals(a.getString(R.string.input_effective_phone), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.mobile, "13833334444");
        reg.findViewById(R.id.getcode).performClick();
        AppRun.settle();
        // "x" cannot match the sent code, so registering ends in that toast, no user exists for
        // the number and SPUtils keeps no user id.
        type(reg, R.id.code, "x");
        type(reg, R.id.password, "secret12");
        reg.findViewById(R.id.register).performClick();
        AppRun.settle();
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.byMobile("13833334444"));
        assertEquals("", SPUtils.getUserId());
    }

    @Test
    public void getCodeStaysLockedWhileTheCountdownRuns() throws Exception {
        SPUtils.clear();
        FragmentActivity a = openLogin();
        View reg = page(a, RegisterFragment.class);
        type(reg, R.id.mobile, "13966000002");
        reg.findViewById(R.id.getcode).performClick();
        AppRun.settle();
        // Changing the number after a code was requested still leaves the get-code button
        // unclickable.
        type(reg, R.id.mobile, "13966000003");
        assertFalse(reg.findViewById(R.id.getcode).isClickable());
    }
}

/*
 * Robolectric tests that drive the mobile-number change through the settings screens against the
 * backend that AppRun.backend() returns, then check both the backend's Store and the app's local
 * preferences. checkOldMobile walks from settings to the old-mobile check and records the backend
 * in server. code() then reads from that server the verification code issued for a number, so a
 * test must call checkOldMobile before code. The third test sets an online parameter instead and
 * checks that settings then route through the account-and-safety screen first.
 */
package com.evrovex.diary.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AccountManagerActivity;
import com.evrovex.diary.activity.AccountManagerAndSafeActivity;
import com.evrovex.diary.activity.BindNewMobileActivity;
import com.evrovex.diary.activity.CheckOldMobileActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.DiaryServer;
import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Makes the backend available before the first test runs; the tests fetch it again through
        // the same call where they need it.
        AppRun.backend();
    }

    /**
     * Writes the text straight into the EditText with the given id, without any key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Set only by checkOldMobile and null until then, so code() must not run before it.
     */
    private static DiaryServer server;

    private static String code(String mobile) throws Exception {
        DiaryServer s = server;
        // Reads the codes map while holding the store's monitor, the same lock these tests take
        // before changing the store.
        synchronized (s.store) {
            return s.store.codes.get(mobile);
        }
    }

    /** Settings, account and safety, then the mobile row's button: the old-mobile check. */
    private static Activity checkOldMobile() throws Exception {
        server = AppRun.backend();
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        AppRun.tap(settings.getWindow().getDecorView(), R.id.account_and_safe);
        Activity manager = AppRun.follow(settings);
        assertEquals(AccountManagerActivity.class, manager.getClass());
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        AppRun.tap(list.getChildAt(0), R.id.bind);
        Activity check = AppRun.follow(manager);
        assertEquals(CheckOldMobileActivity.class, check.getClass());
        return check;
    }

    @Test
    public void changesTheMobileNumber() throws Exception {
        AppRun.signIn("13400000001", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        Activity check = checkOldMobile();
        // The old number is shown masked: 13400000001 keeps its first three and last four digits,
        // giving 134****0001.
        assertEquals("134****0001", ((TextView) check.findViewById(R.id.mobile)).getText().toString());
        AppRun.tap(check.getWindow().getDecorView(), R.id.get_code);
        // Types the code the backend recorded for the old number, which exists only because
        // get_code was tapped first.
        type(check, R.id.code_et, code("13400000001"));
        AppRun.tap(check.getWindow().getDecorView(), R.id.next);

        // A correct code moves on to the screen that takes the new number.
        Activity bind = AppRun.follow(check);
        assertEquals(BindNewMobileActivity.class, bind.getClass());
        type(bind, R.id.mobile, "13400000009");
        AppRun.tap(bind.getWindow().getDecorView(), R.id.get_code);
        type(bind, R.id.code_et, code("13400000009"));
        AppRun.tap(bind.getWindow().getDecorView(), R.id.next);
        // Success updates the backend user fetched before the flow began and the locally saved
        // mobile, and closes both the bind screen and the check screen.
        assertEquals(bind.getString(R.string.update_mobile_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13400000009", me.mobile);
        assertEquals("13400000009", SPUtils.getString("mobile", ""));
        assertTrue(bind.isFinishing());
        assertTrue(check.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheOldMobile() throws Exception {
        AppRun.signIn("13400000002", "secret12");
        Activity check = checkOldMobile();
        AppRun.tap(check.getWindow().getDecorView(), R.id.get_code);
        // Picks a code that cannot match: if the issued code is 000000 the test types 111111,
        // otherwise it types 000000.
        type(check, R.id.code_et, "000000".equals(code("13400000002")) ? "111111" : "000000");
        AppRun.tap(check.getWindow().getDecorView(), R.id.next);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        // After the refusal no new screen starts, and the backend keeps the old number.
        assertEquals(null, AppRun.follow(check));
        assertEquals("13400000002", server.store.user(SPUtils.getUserId()).mobile);
    }

    @Test
    public void withUnsubscribingOnTheAccountGoesThroughAccountAndSafety() throws Exception {
        AppRun.signIn("13400000004", "secret12");
        // The backend's online parameters allow cancelling the account.
        DiaryApplication.sOnlineParamMap.put("canUnsubscribe", "YES");
        Activity settings = AppRun.launch(SettingActivity.class, new Intent(DiaryApplication.getContext(), SettingActivity.class));
        // With that parameter set, the account-and-safety row first leads to
        // AccountManagerAndSafeActivity, whereas checkOldMobile expects AccountManagerActivity
        // directly.
        AppRun.tap(settings.getWindow().getDecorView(), R.id.account_and_safe);
        Activity safe = AppRun.follow(settings);
        assertEquals(AccountManagerAndSafeActivity.class, safe.getClass());
        AppRun.tap(safe.getWindow().getDecorView(), R.id.rl_account_manager);
        Activity manager = AppRun.follow(safe);
        assertEquals(AccountManagerActivity.class, manager.getClass());
        // Only the sign-in ways are listed then, no devices.
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        // Four adapter items, and row 0 must be the mobile account offering modify.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(manager.getString(R.string.mobile_account), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(manager.getString(R.string.modify), ((TextView) list.getChildAt(0).findViewById(R.id.bind)).getText().toString());
    }
}

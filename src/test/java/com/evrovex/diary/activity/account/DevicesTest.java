/*
 * Robolectric test of the devices screen. It adds a second device for the signed-in user straight
 * into the backend's Store, opens DevicesManagerActivity, and checks the listed rows and their
 * login-status texts. Tapping the status of this phone's row leaves the device map alone, while
 * tapping the other row removes that device from the backend and from the list.
 */
package com.evrovex.diary.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DevicesManagerActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Returns the login-status text of the given row, which is also the view the sign-out taps go
     * to.
     */
    private static TextView status(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.manager_user_loginstatus);
    }

    @Test
    public void listsDevicesAndSignsAnotherOneOut() throws Exception {
        AppRun.signIn("13500000001", "secret12");
        Store.User me = AppRun.backend().store.user(SPUtils.getUserId());
        // Changes the user's device map while holding the store's monitor.
        synchronized (AppRun.backend().store) {
            me.devices.put("0123456789abcdef0123456789abcdef", "Pixel 7");
        }
        // The safe-centre page's "timediary://jumpimei" link opens the screen.
        Activity a = AppRun.launch(DevicesManagerActivity.class, new Intent(DiaryApplication.getContext(), DevicesManagerActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Two rows, the phone signed in above plus the added device, so the sign-in itself left
        // one entry in the map.
        assertEquals(2, list.getChildCount());
        assertEquals(a.getString(R.string.login_status_this), status(list, 0).getText().toString());
        assertEquals("Pixel 7", ((TextView) list.getChildAt(1).findViewById(R.id.manager_user_name)).getText().toString());
        assertEquals(a.getString(R.string.login_status_in), status(list, 1).getText().toString());

        // This phone's own row can't be signed out here.
        status(list, 0).performClick();
        AppRun.settle();
        // The map still holds both entries after tapping this phone's row.
        assertEquals(2, me.devices.size());

        status(list, 1).performClick();
        AppRun.settle();
        assertEquals("下线成功", ShadowToast.getTextOfLatestToast());
        // Only the added device goes: the map drops from 2 entries to 1, and the added key is no
        // longer in it.
        assertEquals(1, me.devices.size());
        assertTrue(!me.devices.containsKey("0123456789abcdef0123456789abcdef"));
        // Looks the list up again before counting, so the count reflects the screen after the
        // removal.
        list = a.findViewById(R.id.recyclerview);
        assertEquals(1, list.getChildCount());
    }
}

package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.BrandStickerManagerActivity;

import diaryserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyStickersTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void myStickerSetsAreListedAndDeleted() throws Exception {
        String uid = AppRun.signIn("13800001351", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.owned.add("r1");
            me.owned.add("r2");
        }
        // the sticker sets manager, as the editor's sticker page opens it
        Activity manage = AppRun.launch(BrandStickerManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandStickerManagerActivity.class));
        View root = manage.getWindow().getDecorView();
        // the delete bar shows only while sets are listed
        AppRun.tap(root, R.id.rl_del);
        assertEquals(manage.getString(R.string.no_select_sticker), ShadowToast.getTextOfLatestToast());

        AppRun.tap(root, R.id.right_text);
        AppRun.tap(root, R.id.rl_del);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm);
        assertEquals(manage.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(me.owned.contains("r1"));
        assertFalse(me.owned.contains("r2"));
        assertTrue(AppRun.backend().calls().contains("diary/res/mem-brand/list"));
    }
}

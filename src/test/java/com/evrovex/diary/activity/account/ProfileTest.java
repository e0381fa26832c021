/*
 * Robolectric tests of the profile screen, UpdateUserInfoActivity. They cover editing the nickname
 * and signature through their editor screens, picking a birthday in the date dialog, and replacing
 * the avatar through the album and crop flow. profile() signs in, records the backend in server
 * and launches the screen; me() reads the signed-in user from that server, so profile() must run
 * first in each test. Results are checked in the backend's Store, in the screen's own text views
 * and, where the app keeps a copy, in values saved through SPUtils.
 */
package com.evrovex.diary.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ModifyUserInfoActivity;
import com.evrovex.diary.activity.ModifyUserSignActivity;
import com.evrovex.diary.activity.UpdateUserInfoActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.SPUtils;

import diaryserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /**
     * Set by profile(); me() dereferences it.
     */
    private static diaryserver.DiaryServer server;

    /** The profile screen as the home drawer's edit row opens it for a signed-in user. */
    private static Activity profile(String mobile) throws Exception {
        AppRun.signIn(mobile, "secret12");
        server = AppRun.backend();
        return AppRun.launch(UpdateUserInfoActivity.class, new Intent(DiaryApplication.getContext(), UpdateUserInfoActivity.class));
    }

    private static Store.User me() throws Exception {
        return server.store.user(SPUtils.getUserId());
    }

    /**
     * Both editor screens share this layout: the text goes into info, and tapping right_text saves
     * it.
     */
    private static void save(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.info)).setText(text);
        AppRun.tap(editor.getWindow().getDecorView(), R.id.right_text);
    }

    @Test
    public void editsNicknameAndSignature() throws Exception {
        Activity profile = profile("13600000001");
        AppRun.tap(profile.getWindow().getDecorView(), R.id.info_nick_layout);
        Activity nick = AppRun.follow(profile);
        assertEquals(ModifyUserInfoActivity.class, nick.getClass());
        save(nick, "Ann");
        // A saved nickname shows a toast, closes the editor, updates the backend and refreshes the
        // profile's own text without reopening the profile.
        assertEquals(profile.getString(R.string.modify_nickname_success), ShadowToast.getTextOfLatestToast());
        assertTrue(nick.isFinishing());
        assertEquals("Ann", me().userName);
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.info_nick)).getText().toString());

        AppRun.tap(profile.getWindow().getDecorView(), R.id.info_sign_layout);
        Activity sign = AppRun.follow(profile);
        assertEquals(ModifyUserSignActivity.class, sign.getClass());
        save(sign, "every day a page");
        assertEquals(profile.getString(R.string.modify_sign_success), ShadowToast.getTextOfLatestToast());
        assertEquals("every day a page", me().userSign);
        assertEquals("every day a page", ((TextView) profile.findViewById(R.id.info_sign)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        Activity profile = profile("13600000002");
        String before = me().userName;
        AppRun.tap(profile.getWindow().getDecorView(), R.id.info_nick_layout);
        Activity nick = AppRun.follow(profile);
        // Two spaces count as empty, so whitespace is trimmed before the check; the backend keeps
        // the name read before, and the editor stays open.
        save(nick, "  ");
        assertEquals(profile.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        assertEquals(before, me().userName);
        assertTrue(!nick.isFinishing());
    }

    /**
     * Collects every NumberPicker below v depth-first in child order, so the pickers come out in
     * layout order.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void pickBirthday(Activity profile, int year, int month, int day) {
        AppRun.tap(profile.getWindow().getDecorView(), R.id.info_birth_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Assumes the dialog lays out its wheels as year, month, day.
        List<NumberPicker> w = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        w.get(0).setValue(year);
        w.get(1).setValue(month);
        w.get(2).setValue(day);
        for (View b : picker.getWindow().getDecorView().getTouchables()) {
            // Clicks the button labelled with the platform's OK text, found among the dialog's
            // touchable views.
            if (b instanceof Button && profile.getString(android.R.string.ok).equals(((Button) b).getText().toString())) {
                b.performClick();
            }
        }
        // Settles pending work so the save has finished before the caller reads the toast and the
        // store.
        AppRun.settle();
    }

    @Test
    public void editsTheBirthdayAndRefusesOneInTheFuture() throws Exception {
        Activity profile = profile("13600000003");
        pickBirthday(profile, 2029, 6, 1);
        // A date after today is refused with select_date_error, and the backend birth stays empty.
        assertEquals(profile.getString(R.string.select_date_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", me().birth);

        pickBirthday(profile, 1990, 5, 20);
        assertEquals(profile.getString(R.string.modify_birth_success), ShadowToast.getTextOfLatestToast());
        // The backend keeps the date zero-padded: year 1990, month 5, day 20 become 1990-05-20.
        // The screen shows the same padded parts joined by the year, month and day strings.
        assertEquals("1990-05-20", me().birth);
        String shown = "1990" + profile.getString(R.string.year) + "05" + profile.getString(R.string.month) + "20" + profile.getString(R.string.day);
        assertEquals(shown, ((TextView) profile.findViewById(R.id.info_birth)).getText().toString());
    }

    /** Picks a picture from the album through the avatar's sheet, as the album hands it over. */
    private static void pickFromAlbum(Activity profile) throws Exception {
        Application app = profile.getApplication();
        // Writes a 40 by 40 single-colour PNG into the cache directory so the picked path points
        // to a real image file.
        File photo = new File(app.getCacheDir(), "face.png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppRun.tap(profile.getWindow().getDecorView(), R.id.info_avatar_layout);
        // The avatar tap opens a popup window, and its album entry starts the picker for a result.
        AppRun.tap(Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), R.id.choose_album);
        Intent album = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        // Hands back the file path in the picker's result extra with RESULT_OK, as if the user had
        // chosen that file.
        Intent picked = new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths",
                new ArrayList<>(java.util.Collections.singletonList(photo.getAbsolutePath())));
        Shadows.shadowOf(profile).receiveResult(album, Activity.RESULT_OK, picked);
    }

    @Test
    public void changesTheAvatarToAPictureFromTheAlbum() throws Exception {
        Activity profile = profile("13600000004");
        Application app = profile.getApplication();
        // Grants the storage permissions up front so the avatar flow is not stopped by a
        // permission request.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pickFromAlbum(profile);
        // After the album result the screen starts the system crop action, which is answered with
        // RESULT_OK and no data.
        Intent crop = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Shadows.shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        AppRun.settle();

        assertEquals(profile.getString(R.string.set_head_success), ShadowToast.getTextOfLatestToast());
        String img = me().userImg;
        // The stored image address starts with LEKU_REFERER, a slash and the user id. Its last
        // path segment is a key of the backend's files map, so for an address ending in /abc the
        // key is abc.
        assertTrue(img, img.startsWith(com.evrovex.diary.constants.Constants.LEKU_REFERER + "/" + SPUtils.getUserId()));
        String key = img.substring(img.lastIndexOf('/') + 1);
        assertTrue(server.store.files.containsKey(key));
        // The same address is also saved locally under user_icon.
        assertEquals(img, SPUtils.getString("user_icon", ""));
    }

    @Test
    public void aPictureForTheAvatarOnAPhoneWithoutACropAppLeavesTheScreenAsItWas() throws Exception {
        Activity profile = profile("13982000002");
        Application app = profile.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes Robolectric refuse to start intents that no installed activity resolves, so the
        // crop intent has no taker.
        Shadows.shadowOf(app).checkActivities(true);
        String before = me().userImg;

        pickFromAlbum(profile);
        AppRun.settle();

        // The screen stays open, nothing more is started for a result after the album, and the
        // backend image is unchanged.
        assertTrue(!profile.isFinishing());
        assertNull(Shadows.shadowOf(profile).getNextStartedActivityForResult());
        assertEquals(before, me().userImg);
    }
}

/*
 * Runs the artist features end to end under Robolectric: applying to be an artist from the profile
 * through the web page's apply link, submitting a template for review, resubmitting a draft,
 * keeping a refused submission locally, and paging the artist page's sale tab. Helpers rebuild the
 * path a user takes (applyForm, fill, submitScreen, tab). The album picker is faked by answering
 * its start-for-result with picture files written to the cache, and the editor's rendered picture
 * by posting CreateDiaryEvent on RxBus. Tests sign in a fresh number, seed that user's Store
 * record under the store's lock where needed, and check both the screens and the server's stored
 * maps.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistApplyActivity;
import com.evrovex.diary.activity.ArtistApplyStateActivity;
import com.evrovex.diary.activity.CommitTempActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.MyArtistActivity;
import com.evrovex.diary.activity.UpdateUserInfoActivity;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryContentEntity;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import diaryserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix a 360dp by 780dp screen for every test here; one test overrides them with a
 * taller screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ArtistTest {
    /** A well-formed 15-digit ID number (born 1990-01-01). */
    private static final String ID_NUMBER = "110105900101123";

    /**
     * Calls AppRun.backend() before any test of this class runs; the tests call it again to reach
     * the store.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** A picture in the app's cache, as the album picker hands back its path. */
    private static String picture(String name, int color) throws Exception {
        // Writes a 60 by 40 PNG of one flat colour into the cache dir; reusing a name overwrites
        // the earlier file. The absolute path is returned, in the form the picker result carries.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The system WebView a page is loaded into. */
    private static WebView webView(View v) {
        // Depth-first search that returns the first WebView at or under v, in child order, or
        // null. For a view that is neither a WebView nor a ViewGroup the loop ends at once.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Taps a picture slot and picks the given photos in the album it opens. */
    private static void pick(Activity a, int slot, String... paths) {
        AppRun.tap(a.getWindow().getDecorView(), slot);
        // The album is started for a result, and Robolectric also lists that start among plain
        // started activities. The second call drops it from that list, so a later follow doesn't
        // land on the album.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        // The chosen paths go under keyOfEasyPhotosResultPaths as an ArrayList of strings and are
        // delivered as RESULT_OK to the same intent the slot sent.
        Intent picked = new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths",
                new ArrayList<>(java.util.Arrays.asList(paths)));
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, picked);
        AppRun.settle();
    }

    /**
     * The application form as a user reaches it: profile, the artist entry, its web page, the
     * page's apply link.
     */
    private static Activity applyForm() throws Exception {
        Activity profile = AppRun.launch(UpdateUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class));
        AppRun.tap(profile.getWindow().getDecorView(), R.id.rl_artist);
        Activity web = AppRun.follow(profile);
        assertEquals(X5WebViewActivity.class, web.getClass());
        // Finds the WebView under the container and calls its WebViewClient directly with the
        // app's apply link. True means the app handled that URL itself, which starts the form
        // screen that is followed next.
        WebView page = webView(web.findViewById(R.id.webview_container));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "timediary://jumpapplyartist"));
        Activity form = AppRun.follow(web);
        assertEquals(ArtistApplyActivity.class, form.getClass());
        // Storage permissions are granted before fill() taps the picture slots that open the
        // album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return form;
    }

    /** Fills the whole form: name, ID number and photo, phone and its code, a work, a style, rules. */
    private static void fill(Activity form, String mobile, String idNumber) throws Exception {
        View root = form.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_real_name)).setText("Li Hua");
        ((EditText) form.findViewById(R.id.et_real_id)).setText(idNumber);
        pick(form, R.id.iv_id_photo, picture("id.png", Color.GRAY));
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        AppRun.tap(root, R.id.tv_get_code);
        // The code is read from the backend store only after the send_code_success toast confirms
        // it was sent for this number.
        assertEquals(form.getString(R.string.send_code_success), ShadowToast.getTextOfLatestToast());
        String code = AppRun.backend().store.codes.get(mobile);
        ((EditText) form.findViewById(R.id.et_verify_code)).setText(code);
        // Two pictures are picked into the first works slot; the server later holds them as two
        // comma-separated workphoto entries.
        pick(form, R.id.iv_works_0, picture("work1.png", Color.BLUE), picture("work2.png", Color.GREEN));
        RecyclerView styles = form.findViewById(R.id.recycler_view);
        // Clicks the style in the fifth row of the list, so at least five rows must be laid out on
        // the configured screen or getChildAt returns null.
        styles.getChildAt(4).findViewById(R.id.tv_style).performClick();
        AppRun.tap(root, R.id.select);
    }

    @Test
    public void applyAsAnArtistFromTheProfile() throws Exception {
        String uid = AppRun.signIn("13800001361", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity form = applyForm();
        View submit = form.findViewById(R.id.tv_submit);
        fill(form, "13800001361", ID_NUMBER);
        // Submit becomes clickable only once every part of the form is filled.
        assertTrue(submit.isClickable());
        AppRun.tap(form.getWindow().getDecorView(), R.id.tv_submit);

        Activity state = AppRun.follow(form);
        assertEquals(ArtistApplyStateActivity.class, state.getClass());
        assertTrue(AppRun.texts(state.getWindow().getDecorView()).contains(state.getString(R.string.submit_success)));
        assertTrue(form.isFinishing());
        // The server's artistApply map carries the typed name and ID number and the fifth style's
        // value. workphoto holds two uploaded file keys, and idphoto holds one.
        assertEquals("Li Hua", me.artistApply.get("name"));
        assertEquals(ID_NUMBER, me.artistApply.get("idcode"));
        assertEquals("手绘", me.artistApply.get("style"));
        String[] works = me.artistApply.get("workphoto").split(",");
        assertEquals(2, works.length);
        assertTrue(AppRun.backend().store.files.containsKey(works[1]));
        assertTrue(AppRun.backend().store.files.containsKey(me.artistApply.get("idphoto")));

        // later: the user page learns the application is pending, and the profile's artist entry
        // shows its state
        HomeTabActivity home = AppRun.launch(HomeTabActivity.class, new Intent());
        List<View> tabs = new ArrayList<>();
        // Tab titles are collected in view order, so index 4 is the fifth title; opening that tab
        // lets the user page learn the application state before the profile is revisited.
        tabTitles(home.findViewById(R.id.moretab_indicator), tabs);
        tabs.get(4).performClick();
        AppRun.settle();
        Activity profile = AppRun.launch(UpdateUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class));
        AppRun.tap(profile.getWindow().getDecorView(), R.id.rl_artist);
        Activity pending = AppRun.follow(profile);
        assertEquals(ArtistApplyStateActivity.class, pending.getClass());
        assertTrue(AppRun.texts(pending.getWindow().getDecorView()).contains(pending.getString(R.string.submit_checking)));
    }

    private static void tabTitles(View v, List<View> out) {
        // Appends each CommonPagerTitleView at or under v to out, depth-first in child order.
        if (v instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            tabTitles(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void theFormHoldsSubmitBackUntilCompleteAndRefusesABadIdOrCode() throws Exception {
        String uid = AppRun.signIn("13800001362", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity form = applyForm();
        View submit = form.findViewById(R.id.tv_submit);
        // A 12-digit ID number still completes the form, so submit turns clickable; the length is
        // checked only when submit is tapped.
        fill(form, "13800001362", "110105900101");
        ((EditText) form.findViewById(R.id.et_real_name)).setText("");
        // Clearing the name alone makes submit unclickable, and typing it back makes it clickable
        // again.
        assertFalse(submit.isClickable());
        ((EditText) form.findViewById(R.id.et_real_name)).setText("Li Hua");
        assertTrue(submit.isClickable());

        // an ID number of the wrong length
        AppRun.tap(form.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals(form.getString(R.string.input_idcard_error), ShadowToast.getTextOfLatestToast());
        // The bad ID number gives the input_idcard_error toast and starts no screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        // a code other than the one sent
        ((EditText) form.findViewById(R.id.et_real_id)).setText(ID_NUMBER);
        String code = ((EditText) form.findViewById(R.id.et_verify_code)).getText().toString();
        ((EditText) form.findViewById(R.id.et_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        AppRun.tap(form.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // After the wrong code nothing is stored on the server, and the form stays open with
        // submit still clickable for a retry.
        assertNull(me.artistApply);
        assertFalse(form.isFinishing());
        assertTrue(submit.isClickable());

        ((EditText) form.findViewById(R.id.et_verify_code)).setText(code);
        AppRun.tap(form.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals(ArtistApplyStateActivity.class, AppRun.follow(form).getClass());
        assertEquals("Li Hua", me.artistApply.get("name"));
    }

    /**
     * The submit screen as the editor's "submit template" button opens it for a new template: the
     * page's content and its rendered picture.
     */
    private static Activity submitScreen() throws Exception {
        ArrayList<UploadImageItem> images = new ArrayList<>();
        images.add(new UploadImageItem(picture("page.png", Color.YELLOW), 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitTempActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("imagePaths", images);
        // The null is cast so the call resolves to putExtra(String, String), since a bare null
        // would match several overloads. In the same way, 0L and 1.5 store localdiaryid as a long
        // and totalHeight as a double.
        intent.putExtra("token", (String) null);
        intent.putExtra("localdiaryid", 0L);
        intent.putExtra("content", new DiaryContentEntity("{\"data\":[]}"));
        intent.putExtra("type", 6);
        intent.putExtra("totalHeight", 1.5);
        intent.putExtra("template_id", "");
        Activity submit = AppRun.launch(CommitTempActivity.class, intent);
        View root = submit.getWindow().getDecorView();
        ((EditText) submit.findViewById(R.id.title_et)).setText("Beach days");
        ((EditText) submit.findViewById(R.id.desc_et)).setText("Sand, shells and a sunset");
        // Options are picked by their shown text through MarketGetTest.item. In the test below, "3
        // yuan", "Travel" and "Simple" reach the server as price "300", type "travel" and style
        // "simple".
        MarketGetTest.item(root, "3 yuan", R.id.name).performClick();
        MarketGetTest.item(root, "Travel", R.id.name).performClick();
        MarketGetTest.item(root, "Simple", R.id.name).performClick();
        AppRun.tap(root, R.id.select);
        assertTrue(submit.findViewById(R.id.submit).isClickable());
        // the first tap asks the editor for the page's picture; the editor answers when it is made
        AppRun.tap(root, R.id.submit);
        // The first submit tap only asks for the page's picture and shows creating_diary. The
        // posted event stands in for the editor's answer, and after it settles the second tap
        // sends the template.
        assertEquals(submit.getString(R.string.creating_diary), ShadowToast.getTextOfLatestToast());
        RxBus.getInstance().post(new CreateDiaryEvent(1, images, 1, 750, 1000));
        AppRun.settle();
        AppRun.tap(root, R.id.submit);
        return submit;
    }

    /** The shown templates of the artist page's tab (0 for sale, 1 under review, 2 drafts). */
    private static List<String> tab(int index) {
        // Launches a fresh MyArtistActivity on each call, so each call loads from the backend
        // again, then returns the texts under the pager once the chosen tab has settled.
        Activity page = AppRun.launch(MyArtistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyArtistActivity.class));
        ViewPager pager = page.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        AppRun.settle();
        return AppRun.texts(pager);
    }

    @Test
    public void submitATemplateForReview() throws Exception {
        String uid = AppRun.signIn("13800001363", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            // The user is marked an artist before submitting, which makes the backend accept the
            // template; aRefusedSubmitIsKeptAsALocalDraft submits without this flag.
            me.artist = true;
        }
        Activity submit = submitScreen();
        assertTrue(submit.isFinishing());
        assertEquals(1, me.matters.size());
        Map<String, String> sent = me.matters.values().iterator().next();
        assertEquals("Beach days", sent.get("title"));
        // The new template is sent with status "0". After that, tab 1 (under review) lists it and
        // tab 0 (for sale) does not.
        assertEquals("0", sent.get("status"));
        assertEquals("300", sent.get("price"));
        assertEquals("travel", sent.get("type"));
        assertEquals("simple", sent.get("style"));
        assertTrue(AppRun.backend().store.files.containsKey(sent.get("renderimg")));

        List<String> review = tab(1);
        assertTrue(review.toString(), review.contains("Beach days"));
        assertFalse(tab(0).contains("Beach days"));
    }

    @Test
    public void aReopenedDraftSubmitsWithItsStyle() throws Exception {
        String uid = AppRun.signIn("13800001365", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.artist = true;
            // draft1 is seeded with status "2". The screen gets the draft's fields through
            // artistBean and its id through diaryid, with type 7 where a new template uses 6.
            me.matters.put("draft1", new java.util.HashMap<>(Map.of("status", "2")));
        }
        ArtistDiaryDetailEntity.DataBean.MatterBean draft = new ArtistDiaryDetailEntity.DataBean.MatterBean();
        draft.title = "Beach days";
        draft.desc = "Sand, shells and a sunset";
        draft.price = "300";
        draft.type = "travel";
        draft.style = "simple";
        ArrayList<UploadImageItem> images = new ArrayList<>();
        images.add(new UploadImageItem(picture("draft.png", Color.BLUE), 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitTempActivity.class);
        intent.putExtra("imagePaths", images);
        intent.putExtra("diaryid", "draft1");
        intent.putExtra("content", new DiaryContentEntity("{\"data\":[]}"));
        intent.putExtra("type", 7);
        intent.putExtra("artistBean", draft);
        Activity submit = AppRun.launch(CommitTempActivity.class, intent);
        View root = submit.getWindow().getDecorView();
        AppRun.tap(root, R.id.select);
        // the draft's style counts as picked, so submit opens and sends it
        assertTrue(submit.findViewById(R.id.submit).isClickable());
        // Here the render event is posted before the first submit tap, so a single tap sends the
        // draft.
        RxBus.getInstance().post(new CreateDiaryEvent(1, images, 1, 750, 1000));
        AppRun.settle();
        AppRun.tap(root, R.id.submit);
        // The style is written to the existing draft1 entry rather than under a new key.
        assertEquals("simple", me.matters.get("draft1").get("style"));
    }

    @Test
    public void aRefusedSubmitIsKeptAsALocalDraft() throws Exception {
        // not an artist: the backend refuses the template
        String uid = AppRun.signIn("13800001364", "secret13");
        Store.User me = AppRun.backend().store.user(uid);
        Activity submit = submitScreen();
        // The refusal shows the error_draft toast, closes the screen and leaves the server with no
        // templates. The drafts tab then lists an entry shown with the no_fill_title text.
        assertEquals(submit.getString(R.string.error_draft), ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        assertTrue(me.matters.isEmpty());
        List<String> drafts = tab(2);
        assertTrue(drafts.toString(), drafts.contains(submit.getString(R.string.no_fill_title)));
    }

    /** A tall screen, where the whole list of templates fits and a drag at its end asks for more. */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aSavedDraftDoesNotMakeTheSaleTabLoadAPageAgain() throws Exception {
        String uid = AppRun.signIn("13985000003", "secret3");
        Store.User me = AppRun.backend().store.user(uid);
        synchronized (AppRun.backend().store) {
            me.artist = true;
            // Thirty-one for-sale templates: two full pages, with one left over for a third.
            for (int i = 1; i <= 31; i++) {
                me.matters.put("sale" + i, new java.util.HashMap<>(Map.of("status", "1",
                        "title", "Sale " + i, "price", "100", "renderimg", "")));
            }
        }
        Activity page = AppRun.launch(MyArtistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyArtistActivity.class));
        ViewPager pager = page.findViewById(R.id.viewpager);
        RecyclerView sale = (RecyclerView) AppRun.find(pager, R.id.recyclerview);
        // Dragging the sale list at its end asks for the second page.
        AppRun.dragUp(sale);
        // the editor saves a draft, which refreshes the drafts tab
        RxBus.getInstance().post(new com.evrovex.diary.utils.rx.RefreshArtistEvent(2));
        AppRun.settle();
        pager.setCurrentItem(0);
        AppRun.settle();
        AppRun.dragUp(sale);
        // the third page holds the one template left, and the second shows once
        List<String> shown = AppRun.texts(sale);
        assertTrue(shown.toString(), shown.contains("Sale 1"));
        // Sale 16 appearing once means the refresh made the sale tab neither reload nor repeat a
        // page it had already shown.
        assertEquals(1, java.util.Collections.frequency(shown, "Sale 16"));
    }
}

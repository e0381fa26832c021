/*
 * Drives the font market under Robolectric against the test DiaryServer. It checks three cases: a
 * free font becomes owned and shows among the text screen's fonts; a paid font leads to
 * MaterialPayActivity without a free_pay call; and getting a font while a template detail without
 * a font list is open throws nothing on the main thread. openTextScreen walks from the diary
 * editor's tab into DiaryTextEditActivity and opens its font panel, and openMarketFont goes on
 * from that panel to the font library and one font's detail. Each test signs in with its own
 * number, so ownership read from server.store is per user.
 */
package com.evrovex.diary.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.DiaryTextEditActivity;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.FontsNewLibActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.MaterialPayActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;

import diaryserver.DiaryServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The font market as the diary text screen links it: getting a free font, and a paid one. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    /**
     * Runs AppRun.backend() once before any test, so what it prepares exists before the first
     * activity is launched.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The diary text screen as the editor's text tab opens it, with its font panel shown. */
    private static Activity openTextScreen() {
        Intent intent = new Intent(DiaryApplication.getContext(), CreateOrModifyDiaryActivity.class);
        intent.putExtra("type", 3);
        Activity editor = AppRun.launch(CreateOrModifyDiaryActivity.class, intent);
        // The bottom indicator's first child holds the tab views; the tab at index 3 is clicked,
        // and the editor is expected to start the text screen for a result.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.bottom_indicator)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        AppRun.settle();
        // Robolectric records started activities rather than running them, so the requested intent
        // is read from the shadow and launched by hand.
        Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Activity text = AppRun.launch(DiaryTextEditActivity.class, next);
        AppRun.tap(text.getWindow().getDecorView(), R.id.diary_text_font);
        return text;
    }

    /** The font market opened from the text screen's font list, and the font of this name opened. */
    private static Activity openMarketFont(Activity text, String name) throws Exception {
        AppRun.tap(text.getWindow().getDecorView(), R.id.font_lib);
        Activity lib = AppRun.follow(text);
        assertEquals(FontsNewLibActivity.class, lib.getClass());
        RecyclerView list = lib.findViewById(R.id.font_recyclerView);
        // Only rows the RecyclerView has laid out as children are searched; if no row shows the
        // name, nothing is clicked and the class check below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(name)) {
                row.findViewById(R.id.iv).performClick();
            }
        }
        // Settling first lets the click's activity start be recorded before follow reads it.
        AppRun.settle();
        Activity detail = AppRun.follow(lib);
        assertEquals(FontDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void aFreeFontGotInTheMarketIsListedAmongMyFonts() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000031", "secret31");
        Activity text = openTextScreen();
        // The font must be absent before it is got, so the last assertion shows a reload rather
        // than an earlier listing.
        assertFalse(AppRun.texts(text.findViewById(R.id.font_recyclerview)).contains("Rounded handwriting"));

        Activity detail = openMarketFont(text, "Rounded handwriting");
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("Rounded handwriting"));
        AppRun.tap(detail.getWindow().getDecorView(), R.id.mFontDownLoadRL);

        // r5 is this font's id in the store, the same fid the third test gives Rounded
        // handwriting.
        assertTrue(server.store.user(me).owned.contains("r5"));
        // After getting, the detail's button reads the buy_out string.
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.buy_out)));
        // the text screen below reloads my fonts when a font is got
        assertTrue(AppRun.texts(text.findViewById(R.id.font_recyclerview)).contains("Rounded handwriting"));
    }

    @Test
    public void aPaidFontGoesToPaymentAndIsNotGot() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13800000032", "secret32");
        Activity text = openTextScreen();
        Activity detail = openMarketFont(text, "Inked brush strokes");
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("Inked brush strokes"));
        // Calls logged before the tap are counted so only later ones are checked: with 12 logged,
        // subList(12, size) holds just the tap's calls.
        int served = server.calls().size();
        AppRun.tap(detail.getWindow().getDecorView(), R.id.mFontDownLoadRL);

        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(MaterialPayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(server.store.user(me).owned.contains("r9"));
        List<String> calls = server.calls();
        assertFalse(calls.subList(served, calls.size()).contains("diary-web/font/free_pay.do"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFontGotWhileATemplateWithoutFontsIsOpenDoesNotCrash() throws Exception {
        DiaryServer server = AppRun.backend();
        String me = AppRun.signIn("13991000001", "secret01");
        List<Throwable> crashes = new ArrayList<>();
        // template details that carry no font list
        String path = "diary-web/res/get_template_detail.do";
        // The original handler is kept so the replacement can call it and the finally block can
        // restore it.
        DiaryServer.Handler served = AppRun.routes(server).get(path);
        AppRun.routes(server).put(path, c -> {
            // The casts assume the original answer is a Map whose "data" entry is a Map; removing
            // "fontList" leaves every other field as served.
            Map<String, Object> answer = (Map<String, Object>) served.handle(c);
            ((Map<String, Object>) answer.get("data")).remove("fontList");
            return answer;
        });
        try {
            Intent intent = new Intent(DiaryApplication.getContext(), MarketNewActivity.class);
            intent.putExtra("id", 5);
            Activity market = AppRun.launch(MarketNewActivity.class, intent);
            // item finds the visible template_layout view that shows Travel template, and the tap
            // goes to its pic child.
            AppRun.tap(MarketGetTest.item(market.getWindow().getDecorView(), "Travel template", R.id.template_layout), R.id.pic);
            Activity detail = AppRun.follow(market);
            assertEquals(MarketTempDetailActivity.class, detail.getClass());

            // the free handwriting got from an artist's template detail, as it opens the font
            MarketTempDetailEntity.DataBeanX.FontListBean handwriting = new MarketTempDetailEntity.DataBeanX.FontListBean();
            handwriting.fid = "r5";
            handwriting.desc = "Rounded handwriting";
            Intent open = new Intent(DiaryApplication.getContext(), FontDetailActivity.class);
            // The font list is wrapped in an ArrayList so it can go in as a serializable extra;
            // position 0 selects its single font.
            open.putExtra("font_list", new ArrayList<>(java.util.Collections.singletonList(handwriting)));
            open.putExtra("position", 0);
            open.putExtra("intent_type", 3);
            Activity font = AppRun.launch(FontDetailActivity.class, open);
            // the main thread's uncaught exceptions are what end the app on a device
            Thread main = Thread.currentThread();
            Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
            // Exceptions reaching the handler are collected rather than thrown, so the tap
            // finishes and the ownership check still runs; the earlier handler is restored in
            // finally even if the tap throws.
            main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
            try {
                AppRun.tap(font.getWindow().getDecorView(), R.id.mFontDownLoadRL);
            } finally {
                main.setUncaughtExceptionHandler(was);
            }
            assertTrue(server.store.user(me).owned.contains("r5"));
        } finally {
            AppRun.routes(server).put(path, served);
        }
        // Comparing with "[]" puts any collected exceptions in the failure message.
        assertEquals("[]", crashes.toString());
    }
}

/*
 * Robolectric tests of reporting a diary. Each test seeds a diary, signs in another user, and
 * opens the diary's page from the feed. It then taps more and the dialog's jubao item, which must
 * land on ReportActivity. One test picks a reason and commits, and expects the success toast, the
 * screen finishing, and a new backend report naming the diary id. The other commits with no
 * reason, and expects the prompt toast and an unchanged report count.
 */
package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ReportActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;

import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a diary from its page's more menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ReportTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The report screen of a diary, reached through the page's more menu. */
    private static Activity reportScreen(Store.Diary d) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SquareDiaryActivity page = DiaryPageTest.openFromFeed(d.id);
        AppRun.tap(page.getWindow().getDecorView(), R.id.more);
        // The more tap shows a dialog, and the latest dialog is taken to be that one, so jubao is
        // looked up inside it.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.jubao);
        Activity report = AppRun.follow(page);
        // Checks the exact class, so a wrong screen reached from the menu fails here rather than
        // in the report steps.
        assertEquals(ReportActivity.class, report.getClass());
        return report;
    }

    @Test
    public void reportADiaryWithAReason() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13900000021", "Loud words");
        AppRun.signIn("13800000021", "secret21");
        Activity report = reportScreen(d);
        View root = report.getWindow().getDecorView();
        // jubao_top is tapped as the chosen reason. Without a reason, the commit gives the prompt
        // tested in aReportNeedsAReason.
        AppRun.tap(root, R.id.jubao_top);
        AppRun.tap(root, R.id.rl_bottom_commit);
        assertEquals(report.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        List<String> reports = AppRun.backend().store.reports;
        // Only the newest report is checked, and only for the diary id set between colons. The
        // whole list is the failure message.
        assertTrue(reports.toString(), reports.get(reports.size() - 1).contains(":" + d.id + ":"));
    }

    @Test
    public void aReportNeedsAReason() throws Exception {
        Store.Diary d = DiaryPageTest.diaryOf("13900000022", "Calm words");
        AppRun.signIn("13800000022", "secret22");
        Activity report = reportScreen(d);
        // The count is taken after the report screen is open, so only the commit tap can change
        // it.
        int before = AppRun.backend().store.reports.size();
        AppRun.tap(report.getWindow().getDecorView(), R.id.rl_bottom_commit);
        assertEquals(report.getString(R.string.please_choose_report_reason), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRun.backend().store.reports.size());
    }
}

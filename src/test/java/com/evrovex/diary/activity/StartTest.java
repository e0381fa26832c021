package com.evrovex.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        AppRun.backend();
        Activity welcome = AppRun.launch(WelcomeActivity.class, launcher());
        Activity next = AppRun.follow(welcome);
        assertNotNull(next);
        assertEquals(GuideActivity.class, next.getClass());
    }

    @Test
    public void finishingTheGuideLeadsHomeAndLaterRunsSkipIt() throws Exception {
        AppRun.backend();
        Activity guide = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher()));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppRun.settle();
        AppRun.tap(pager, R.id.startBtn);
        Activity welcome = AppRun.follow(guide);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(HomeTabActivity.class, AppRun.follow(welcome).getClass());

        Activity next = AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher()));
        assertEquals(HomeTabActivity.class, next.getClass());
    }
}

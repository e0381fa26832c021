package com.evrovex.diary;

import android.app.Activity;
import android.content.Intent;

import com.evrovex.diary.activity.WelcomeActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): boots the app from its manifest under Robolectric against the
 * backend stand-in, follows the launcher as a person would (the guide on a first run, the home
 * screen on the next), prints each screen reached with its texts and writes a PNG of the last one
 * to target/start-screen.png. Not part of the test suite: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() throws Exception {
        System.out.println("backend stand-in at " + AppRun.backend().baseUrl());
    }

    @Test
    public void start() throws Exception {
        AppRun.backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity guide = show("first run", AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher)));
        AppRun.finishGuide(guide);
        show("after the guide", AppRun.follow(AppRun.follow(guide)));
        Activity home = show("next run", AppRun.follow(AppRun.launch(WelcomeActivity.class, launcher)));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        AppRun.screenshot(home, png);
        System.out.println("screen written to " + png);
        System.out.println("backend calls: " + AppRun.backend().calls());
    }

    private static Activity show(String when, Activity a) {
        System.out.println("== " + when + ": " + a.getClass().getName());
        System.out.println("   texts: " + AppRun.texts(a.getWindow().getDecorView()));
        return a;
    }
}

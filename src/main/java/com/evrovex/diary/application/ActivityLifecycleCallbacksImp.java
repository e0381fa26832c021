/*
 * Counts started activities to detect when the whole app goes to the background and later returns.
 * When the count drops to zero, onActivityStopped records the time. When the next
 * onActivityStarted raises the count back to one, Back2ForeAdActivity is launched, but only if
 * more than ten minutes have passed and the network is available. The other lifecycle hooks do
 * nothing.
 */
package com.evrovex.diary.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovex.diary.activity.ad.Back2ForeAdActivity;
import com.evrovex.diary.lib.Utils;

public class ActivityLifecycleCallbacksImp implements Application.ActivityLifecycleCallbacks {

    private Context context = DiaryApplication.getContext();
    private boolean justBackground = false;
    private long backTime = Long.MAX_VALUE;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long interval = 10*60*1000;
    private int mFinalCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mFinalCount++;
        // A count of 1 means this is the first visible activity since everything stopped; activity
        // switches inside the app never bring the count down to 0.
        if (mFinalCount == 1) {
            if (justBackground) {
                justBackground = false;
                Boolean isIntervalElapsed = (System.currentTimeMillis() - backTime) > interval;
                Boolean isNetworkAvailable = Utils.isNetworkAvailable();
                if(isIntervalElapsed && isNetworkAvailable) {
                    Intent intent = new Intent();
                    intent.setClass(context, Back2ForeAdActivity.class);
                    // NEW_TASK is needed because the application context, not an activity, starts
                    // this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mFinalCount--;
        if (mFinalCount == 0) {
            justBackground = true;
            backTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}

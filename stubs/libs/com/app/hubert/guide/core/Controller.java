// Stand-in for NewbieGuide's controller: shows the pages of a guide one after another over the
// activity's window, remembers per label (in SharedPreferences) that the guide was shown, and
// reports showing and removal to the OnGuideChangedListener.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity mActivity;
    private final String mLabel;
    private final boolean mAlwaysShow;
    private final OnGuideChangedListener mListener;
    private final List<GuidePage> mPages;
    private int mIndex = -1;
    private GuideLayout mCurrent;
    private boolean mShowing;

    Controller(Builder builder) {
        mActivity = builder.activity;
        mLabel = builder.label;
        mAlwaysShow = builder.alwaysShow;
        mListener = builder.onGuideChangedListener;
        mPages = new ArrayList<>(builder.guidePages);
    }

    /** Shows the first page, unless the guide is showing or its label was already shown. */
    public void show() {
        if (mShowing || mPages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(mLabel);
        if (!mAlwaysShow && prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        mShowing = true;
        showPage(0);
        if (mListener != null) {
            mListener.onShowed(this);
        }
    }

    private void showPage(int index) {
        detachCurrent();
        mIndex = index;
        mCurrent = new GuideLayout(mActivity, mPages.get(index), this);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mCurrent,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Moves on to the next page, or removes the guide after the last one. */
    void showNextPage() {
        if (mIndex + 1 < mPages.size()) {
            showPage(mIndex + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen and reports the removal. */
    public void remove() {
        if (!mShowing) {
            return;
        }
        detachCurrent();
        mShowing = false;
        if (mListener != null) {
            mListener.onRemoved(this);
        }
    }

    private void detachCurrent() {
        if (mCurrent != null && mCurrent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
        }
        mCurrent = null;
    }
}

package com.evrovex.diary.bean;

import android.content.Context;

/**
 * The context and origin of an ad bound by TTAdUtils.
 */
public class AdInfo {
    private Context mContext;
    private String tag;
    private String adv;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAdv(String adv) {
        this.adv = adv;
    }
}

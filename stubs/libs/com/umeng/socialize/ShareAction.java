// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): no share board and no
// share client here. share() reports onStart then onError for its platform; open() shows no
// board, so the listener hears the share cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;
    private Object media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listener = listeners != null && listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException(platform + " share is not available"));
        }
    }

    public void open() {
        if (listener != null) {
            // The platform reported as cancelled is the first of the display list, or the one from
            // setPlatform when the list is missing or empty. The text, media and activity given to
            // this stub are never read.
            SHARE_MEDIA first = displayList != null && displayList.length > 0 ? displayList[0] : platform;
            listener.onCancel(first);
        }
    }
}

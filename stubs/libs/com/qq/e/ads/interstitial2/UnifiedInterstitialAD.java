// Stand-in for the GDT (com.qq.e) ad SDK: an interstitial ad's video settings. No GDT network
// here, so no interstitial is ever shown.
package com.qq.e.ads.interstitial2;

import com.qq.e.ads.cfg.VideoOption;

public class UnifiedInterstitialAD {
    private VideoOption videoOption;
    private int maxVideoDuration;
    private int videoPlayPolicy;

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }
}

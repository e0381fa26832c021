// Stand-in for the GDT (com.qq.e) ad SDK: a rewarded video. No GDT network here, so a load
// reports "no ad" through onError and nothing is ever loaded or shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.answerNoAd(new AdError.Callback() {
            @Override
            public void onNoAd(AdError error) {
                listener.onError(error);
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    /** Nothing was loaded, so it has already expired. */
    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}

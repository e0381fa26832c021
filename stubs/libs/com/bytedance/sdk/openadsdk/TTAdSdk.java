// Stand-in for the Pangle (bytedance openadsdk) ad SDK (TTAdSdk): no ad network here. Every load
// answers on the main thread, after a request's round trip, with the network's "no ad" error
// (code 20001); no ad is ever handed out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static final int ERROR_NO_AD = 20001;
    private static final String NO_AD = "no ad";
    /** A request to a network that is not there answers after this many milliseconds. */
    private static final long ROUND_TRIP_MS = 200;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_FILL;
        }
    };

    private static final TTAdNative NO_FILL = new TTAdNative() {
        @Override
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, NO_AD);
                }
            });
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, NO_AD);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, NO_AD);
                }
            });
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, NO_AD);
                }
            });
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, ROUND_TRIP_MS);
    }
}

// Stand-in for the GDT (com.qq.e) ad SDK: the error a load reports.
package com.qq.e.comm.util;

public class AdError {
    /** The network's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * No GDT network here: hands the "no ad" answer to the main thread after a request's round
     * trip, as every stand-in load of this package does.
     */
    public static void answerNoAd(final Callback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onNoAd(new AdError(NO_AD, "no ad"));
            }
        }, 200);
    }

    public interface Callback {
        void onNoAd(AdError error);
    }
}

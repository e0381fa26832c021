/*
 * Puts a single SystemFingerprint behind a small facade. Its constructor probes the system
 * fingerprint service once, and the query methods report what that probe found. startIdentify
 * forwards to BaseFingerprint only when fingerprints are enabled. The nested class supplies
 * doIdentify and doCancelIdentify, which drive FingerprintManager and turn its callbacks into
 * onSucceed, onNotMatch and onFailed.
 */
package com.evrovex.diary.widget.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.evrovex.diary.widget.fingerprintidentify.base.BaseFingerprint;

/**
 * Fingerprint check through the system's fingerprint service (Android 6 and later); on a device
 * without a sensor, without an enrolled finger or without the permission it reports itself
 * disabled and identifies nothing.
 */
public class FingerprintIdentify {

    private final BaseFingerprint mFingerprint;

    public FingerprintIdentify(Context context) {
        mFingerprint = new SystemFingerprint(context);
    }

    public boolean isFingerprintEnable() {
        return mFingerprint.isEnable();
    }

    public boolean isHardwareEnable() {
        return mFingerprint.isHardwareEnable();
    }

    public boolean isRegisteredFingerprint() {
        return mFingerprint.isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        // When fingerprints are not enabled the listener gets no callback at all.
        if (!isFingerprintEnable()) {
            return;
        }
        mFingerprint.startIdentify(maxAvailableTimes, listener);
    }

    public void cancelIdentify() {
        mFingerprint.cancelIdentify();
    }

    @SuppressWarnings("deprecation")
    private static class SystemFingerprint extends BaseFingerprint {

        private FingerprintManager mManager;
        private CancellationSignal mCancellationSignal;

        SystemFingerprint(Context context) {
            // FingerprintManager is absent below Android 6, so this leaves mManager null and sets
            // neither flag.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            try {
                mManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                setHardwareEnable(mManager != null && mManager.isHardwareDetected());
                setRegisteredFingerprint(mManager != null && mManager.hasEnrolledFingerprints());
            } catch (SecurityException e) {
                setHardwareEnable(false);
            }
        }

        @Override
        protected void doIdentify() {
            mCancellationSignal = new CancellationSignal();
            try {
                // The call passes no crypto object, flags 0 and a null handler, so the result only
                // says whether an enrolled finger matched.
                mManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        onSucceed();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        onNotMatch();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Cancelling through mCancellationSignal ends the scan with this error, so
                        // it is dropped rather than reported as a failure.
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            return;
                        }
                        // Lockout errors pass true and any other error passes false.
                        onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                    }
                }, null);
            } catch (SecurityException e) {
                onFailed(false);
            }
        }

        @Override
        protected void doCancelIdentify() {
            // Nulling the signal makes a second cancel, or a cancel before any scan, do nothing.
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }
    }
}

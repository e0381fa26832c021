package com.evrovex.diary.widget.fingerprintidentify.base;

/**
 * One way of reading fingerprints. startIdentify grants maxAvailableTimes attempts: each wrong
 * finger reports onNotMatch with the attempts left, the last one onFailed(false); a right finger
 * reports onSucceed. A sensor locked after too many tries reports onFailed(true), or
 * onStartFailedByDeviceLocked when it is locked already at the start.
 */
public abstract class BaseFingerprint {

    private FingerprintIdentifyListener mIdentifyListener;
    private int mMaxAvailableTimes;
    private int mNumberOfFailures;
    private boolean mIsHardwareEnable;
    private boolean mIsRegisteredFingerprint;
    private boolean mIsCalledStartIdentify;
    private boolean mIsCanceledIdentify;

    public void startIdentify(int maxAvailableTimes, FingerprintIdentifyListener listener) {
        mMaxAvailableTimes = maxAvailableTimes;
        mIsCalledStartIdentify = true;
        mIdentifyListener = listener;
        mIsCanceledIdentify = false;
        mNumberOfFailures = 0;
        doIdentify();
    }

    public void cancelIdentify() {
        mIsCanceledIdentify = true;
        doCancelIdentify();
    }

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    protected void onSucceed() {
        if (mIsCanceledIdentify) {
            return;
        }
        mNumberOfFailures = mMaxAvailableTimes;
        if (mIdentifyListener != null) {
            mIdentifyListener.onSucceed();
        }
        cancelIdentify();
    }

    protected void onNotMatch() {
        if (mIsCanceledIdentify) {
            return;
        }
        if (++mNumberOfFailures < mMaxAvailableTimes) {
            if (mIdentifyListener != null) {
                mIdentifyListener.onNotMatch(mMaxAvailableTimes - mNumberOfFailures);
            }
            return;
        }
        onFailed(false);
    }

    protected void onFailed(boolean isDeviceLocked) {
        if (mIsCanceledIdentify) {
            return;
        }
        boolean isStartFailedByDeviceLocked = isDeviceLocked && mNumberOfFailures == 0;
        mNumberOfFailures = mMaxAvailableTimes;
        if (mIdentifyListener != null) {
            if (isStartFailedByDeviceLocked) {
                mIdentifyListener.onStartFailedByDeviceLocked();
            } else {
                mIdentifyListener.onFailed(isDeviceLocked);
            }
        }
        cancelIdentify();
    }

    public boolean isEnable() {
        return mIsHardwareEnable && mIsRegisteredFingerprint;
    }

    public boolean isHardwareEnable() {
        return mIsHardwareEnable;
    }

    protected void setHardwareEnable(boolean hardwareEnable) {
        mIsHardwareEnable = hardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        return mIsRegisteredFingerprint;
    }

    protected void setRegisteredFingerprint(boolean registeredFingerprint) {
        mIsRegisteredFingerprint = registeredFingerprint;
    }

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}

/*
 * Passes the system's call-state changes on to one listener of its own. registPhoneStateListener
 * subscribes the shared PhoneStateListener for call states and unregistPhoneStateListener ends
 * that subscription. The listener can be swapped at any time, because each callback reads the
 * field anew.
 */
package com.evrovex.diary.widget.record;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state and tells its listener when the phone is idle, off the hook
 * (in a call) or ringing.
 */
public class PhoneStateManger {

    private OnPhoneStateChangeListener mOnPhoneStateChangeListener;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // With no listener set, the state is dropped rather than kept, so a listener set later
            // hears only later changes.
            if (mOnPhoneStateChangeListener == null) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    mOnPhoneStateChangeListener.stateIdel();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mOnPhoneStateChangeListener.stateOff();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mOnPhoneStateChangeListener.stateRinging();
                    break;
                // Other state values are ignored, and the phone number argument is not used.
                default:
                    break;
            }
        }
    };

    public void registPhoneStateListener(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // The manager is looked up from the given context; with no telephony service nothing
            // is registered and nothing throws.
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unregistPhoneStateListener(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // LISTEN_NONE ends the callbacks for this PhoneStateListener instance, which is why
            // both methods pass the same field.
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void setOnPhoneStateChangeListener(OnPhoneStateChangeListener listener) {
        mOnPhoneStateChangeListener = listener;
    }

    public interface OnPhoneStateChangeListener {
        void stateIdel();

        void stateOff();

        void stateRinging();
    }
}

package com.evrovex.diary.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A Handler whose message queue holds its callback and runnables only weakly: they stay alive as
 * long as this object (owned by a screen or view) does, so pending messages do not keep a closed
 * screen in memory.
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final Set<Runnable> mRunnables = Collections.newSetFromMap(new IdentityHashMap<Runnable, Boolean>());
    private final Handler mHandler;

    /** Messages go to the callback, on the current thread's looper. */
    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mHandler = new ExecHandler(Looper.myLooper(), new WeakReference<>(callback));
    }

    /** Runs posted work on the given looper. */
    public WeakHandler(Looper looper) {
        mCallback = null;
        mHandler = new ExecHandler(looper, new WeakReference<Handler.Callback>(null));
    }

    public final boolean post(Runnable runnable) {
        synchronized (mRunnables) {
            mRunnables.add(runnable);
        }
        return mHandler.post(new WeakRunnable(this, runnable));
    }

    public final boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> mOwner;
        private final WeakReference<Runnable> mRunnable;

        WeakRunnable(WeakHandler owner, Runnable runnable) {
            mOwner = new WeakReference<>(owner);
            mRunnable = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            Runnable runnable = mRunnable.get();
            WeakHandler owner = mOwner.get();
            if (owner != null && runnable != null) {
                synchronized (owner.mRunnables) {
                    owner.mRunnables.remove(runnable);
                }
                runnable.run();
            }
        }
    }
}

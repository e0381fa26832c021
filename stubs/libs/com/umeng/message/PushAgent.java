// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): no push server here. Register
// succeeds locally with a device token made on this device; aliases are kept in memory and every
// alias call reports success; no message is ever pushed.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private final Map<String, String> aliases = new HashMap<>();
    private String deviceToken;
    private UmengNotificationClickHandler clickHandler;
    private int notificationPlaySound;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        // The token is a random UUID with its dashes removed, kept only in memory, so each process
        // gets a new one. The callback runs at once on the calling thread, whereas the Umeng SDK
        // gets its token from its push server.
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callBack != null) {
            callBack.onMessage(true, "alias added");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        if (callBack != null) {
            callBack.onMessage(removed, removed ? "alias deleted" : "alias not found");
        }
    }
}

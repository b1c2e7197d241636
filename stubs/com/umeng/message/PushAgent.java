// Stand-in for Umeng push 6.0.1's PushAgent (com.umeng.umsdk:push AAR): the AAR's classes carry no
// stack map frames (built for dex) and it needs its native channel libraries, so it cannot run on
// the JVM. Registration gives this device a token of Umeng's form (44 characters, kept in the app's
// preferences like the SDK keeps its own) and reports it on the main thread; the handlers are kept
// for the messages and notification taps that the app hands to them. No Umeng server is called.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UHandler messageHandler;
    private UHandler notificationClickHandler;
    private String resourcePackageName;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = getRegistrationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Registration never fails in this stub: onSuccess always runs and the failure
                // callback never does, unlike Umeng, which reports a failed registration.
                callback.onSuccess(token);
            }
        });
    }

    /** The device token: made once from the device id and the package, then kept. */
    public String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            try {
                String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest((device + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
                token = Base64.encodeToString(digest, Base64.NO_WRAP).substring(0, 44);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    /** Counts the app's start for push statistics on a device; nothing is counted here. */
    public void onAppStart() {
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Only stored here; Umeng looks up its notification resources under this package.
     */
    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    /**
     * Only stored here, as nothing in this stub plays a sound; Umeng applies the mode to its
     * notifications.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }
}

// Stand-in for Umeng push 6.0.1's UmengNotificationClickHandler (com.umeng.umsdk:push AAR): the
// AAR's classes carry no stack map frames (built for dex), so the JVM refuses to load them. A tapped
// notification is handled by its after_open: the app, a web address, an activity, or the app's own
// action.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
            openUrl(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(withExtras(intent, msg));
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null && !msg.url.isEmpty()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && !msg.activity.isEmpty()) {
            context.startActivity(withExtras(new Intent().setClassName(context, msg.activity), msg));
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static Intent withExtras(Intent intent, UMessage msg) {
        for (Map.Entry<String, String> e : msg.extra.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

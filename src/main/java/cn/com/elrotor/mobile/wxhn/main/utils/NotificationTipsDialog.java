/*
 * Static helper that acts only when the app's notifications are off. It shows a SweetAlertDialog
 * at most once every seven days, and on confirm opens the system notification settings for this
 * app. The time of the last showing lives in its own private preferences file and is written
 * before the dialog appears.
 */
package cn.com.elrotor.mobile.wxhn.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.dingtai.wxhn.activity.R;

/**
 * 通知权限提示：系统通知被关闭时提示用户去设置中开启，七天内最多提示一次。
 */
public final class NotificationTipsDialog {

    private static final String PREF_NAME = "notification_tips";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    /** 两次提示的最短间隔：7天 */
    private static final long SHOW_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private NotificationTipsDialog() {
    }

    /**
     * 通知未开启且距上次提示已满七天时弹出提示，返回是否弹出
     */
    public static boolean checkAndShow(final Activity activity) {
        // Enabled notifications end the check without touching the stored time, so the interval
        // only counts from an actual showing.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A missing key reads as 0, so the first check always shows. Last shown 3 days ago gives a
        // difference below SHOW_INTERVAL and returns false. A clock set back gives a negative
        // difference, which also suppresses the dialog.
        if (now - sp.getLong(KEY_LAST_SHOW_TIME, 0) < SHOW_INTERVAL) {
            return false;
        }
        // Saved before showing, so the week counts from this showing even if the dialog is
        // dismissed or the activity dies.
        sp.edit().putLong(KEY_LAST_SHOW_TIME, now).apply();

        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(activity.getString(R.string.notification_tips_title))
                .setContentText(activity.getString(R.string.notification_tips_content,
                        activity.getString(R.string.application_name)))
                .showCancelButton(true)
                .setCancelText(activity.getString(R.string.notification_tips_cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmText(activity.getString(R.string.notification_tips_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        openNotificationSettings(activity);
                    }
                })
                .show();
        return true;
    }

    /**
     * 打开本应用的通知设置页；8.0以下系统打开应用详情页
     */
    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // API 26 and later have a settings page for this app's notifications, addressed by the
        // package extra. Older systems get the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}

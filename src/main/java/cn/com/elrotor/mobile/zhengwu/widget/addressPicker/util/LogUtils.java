/*
 * Central logging helper for the address picker package, writing every entry under one fixed
 * logcat tag.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.util;

import android.util.Log;

/**
 * Logging of the address picker.
 */
public class LogUtils {
    private static final String TAG = "AddressPicker";

    /**
     * Logs the throwable with its stack trace at error level.
     */
    public static void error(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}

/*
 * Adds FLAG_SECURE to the given Activity's window, and the flag stays set on that window until it
 * is cleared.
 */
package cn.com.elrotor.mobile.base.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口标志设置
 */
public class WindowFlagConfig {

    /**
     * 禁止录屏和截屏
     */
    public static void setSecure(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}

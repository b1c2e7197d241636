/*
 * Application base that publishes itself as INSTANCE on create and sets sIsXinhunan from the
 * app_type string resource. It also has helpers that log elapsed startup time and find the current
 * process name, so subclasses can tell the main process from others.
 */
package cn.com.elrotor.mobile.base.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.com.elrotor.mobile.base.R;

import java.util.List;

public class BaseApplication extends Application {

    public static BaseApplication INSTANCE;

    /**
     * 是否为新湖南（app_type 为 "0"）
     */
    public static boolean sIsXinhunan;

    // 程序开始启动的时间
    public static long sStartTime = System.currentTimeMillis();

    /**
     * Logs the milliseconds since sStartTime was set at class load, under the given tag; a start
     * at 1000 and a call at 1450 log 450.
     */
    public static void logCostTimeFromStart(String tag) {
        Log.d(tag, "" + (System.currentTimeMillis() - sStartTime));
    }

    private boolean isDebug = false;

    public static boolean isMainActivityInTask = false;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        sIsXinhunan = getString(R.string.app_type).equals("0") ? true : false;

    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }


    /**
     * 判断当前是否为主进程
     *
     * @param MainProcessName
     */
    protected boolean isMainProcess(String MainProcessName) {
        String processName = getProcessName(this);
        return processName != null && processName.equals(MainProcessName);
    }

    /**
     * Scans the running processes for the entry whose pid matches this one. Returns null when the
     * list is unavailable or holds no named match, and isMainProcess treats that as not main.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid() && procInfo.processName != null) {
                return procInfo.processName;
            }
        }
        return null;
    }
}

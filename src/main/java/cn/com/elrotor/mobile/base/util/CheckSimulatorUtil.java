/*
 * Decides from the static Build device fields whether the app runs on an emulator, and returns
 * true only when none of the emulator signs match; it keeps no state, and the Context argument is
 * never read.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckSimulatorUtil {

    /**
     * 检测通过（看起来是真机）时返回 true，是模拟器时返回 false；依据 Build 中的设备信息
     */
    public static boolean CheckSimulator(Context context) {
        // Each Build field becomes an empty string when null, so the string tests below never
        // throw; an empty field simply matches none of them.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String device = Build.DEVICE == null ? "" : Build.DEVICE;

        // Any single match marks an emulator. Brand and device must both start with "generic"
        // together, so a build with only one of them generic still passes.
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || manufacturer.contains("Genymotion")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.contains("vbox86")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.startsWith("sdk")
                || product.contains("emulator")
                || product.contains("simulator");
        return !emulator;
    }
}

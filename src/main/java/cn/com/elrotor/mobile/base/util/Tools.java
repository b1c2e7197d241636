/*
 * Static helpers used across the app: screen sizes and unit conversion, Activity lookup and
 * keyboard hiding, network state and device identity, app version, string checks, Glide loading,
 * array resources and launcher shortcuts. Methods that take no Context read the static context
 * field. getDeviceId, getVersion and getVersionCode therefore throw NullPointerException until
 * that field is set.
 */
package cn.com.elrotor.mobile.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.R;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具：屏幕尺寸、网络、设备与版本信息、字符串判断等。context 由 Application 启动时赋值。
 */
public class Tools {

    /**
     * Application 的 Context，在 Application.onCreate 中赋值
     */
    public static Context context;

    /**
     * The SharedPreferences file and key that keep the fallback device UUID across launches.
     */
    private static final String DEVICE_PREFS = "device_id";
    private static final String DEVICE_KEY = "uuid";

    /**
     * Eleven digits, where the first is 1 and the second is 3 to 9. For example, 13800000000
     * matches and 12800000000 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Digits only. isNumber rejects the empty string before matching.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /**
     * One CJK ideograph in the range U+4E00 to U+9FA5; isChinese counts each match.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * Covers both ASCII punctuation and full-width Chinese punctuation. The ASCII double quote,
     * the hyphen, the underscore and the space are not in the set.
     */
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]");

    // ============ 屏幕 ============

    public static int get_screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int get_screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 专题大图的高度：屏幕宽度的一半（2:1）
     */
    public static int get_zhuanti_image_height(Context context) {
        // A 1080-pixel-wide screen gives 540.
        return get_screenWidth(context) / 2;
    }

    /**
     * 屏幕对角线尺寸（英寸）
     */
    public static double getScreenSizeOfDevice(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the whole panel is measured; xdpi and ydpi
        // are physical dots per inch. For example, 1080x1920 at 400 dpi gives 2.7 and 4.8 inches,
        // about 5.5 inches diagonal.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale. 45 px at 2.625 is about 17.1, and adding
        // 0.5 then truncating gives 17 sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 从 Context（可能是 ContextWrapper）中找到所属的 Activity，找不到时返回 null
     */
    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity turns up. An application
        // context unwraps to a non-wrapper base and ends with null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used; it belongs to the same
        // window, so the keyboard can still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 防止重复点击
     */
    public static void setEnableDelay(View view) {
        CommonTools.setEnableDelay(view);
    }

    // ============ 网络与设备 ============

    public static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager or no active network counts as disconnected. Only the link
        // state is checked, not whether the internet can be reached.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设备标识：ANDROID_ID；取不到时用首次生成并保存的 UUID
     */
    public static String getDeviceId() {
        // ANDROID_ID is used whenever it is non-empty. Otherwise a 32-character hex UUID without
        // dashes is generated once and stored, so later calls return the same value until the
        // app's data is cleared.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        id = sp.getString(DEVICE_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned.
            sp.edit().putString(DEVICE_KEY, id).commit();
        }
        return id;
    }

    public static boolean isOnMainThread() {
        // A thread without a looper gets null from myLooper and therefore false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 版本名（versionName）
     */
    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        // An empty string is returned when the package lookup fails; getVersionCode returns 0 in
        // that case.
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号（versionCode）
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // The app looks up its own package, so NameNotFoundException is not expected here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ============ 字符串 ============

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && NUMBER.matcher(str).matches();
    }

    /**
     * 字符串中汉字的个数
     */
    public static int isChinese(String str) {
        int count = 0;
        // Returns a count, not a boolean: "中文abc" yields 2. A null str throws.
        java.util.regex.Matcher m = CHINESE.matcher(str);
        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * 含有特殊字符时返回 true
     */
    public static boolean stringFilter(String str) {
        // find matches anywhere in the string, so "abc!" gives true and "abc" gives false.
        return SPECIAL.matcher(str).find();
    }

    public static String getDecodeBase64Str(String str) {
        // The decoded bytes become a string in the platform default charset, which is UTF-8 on
        // Android.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    // ============ 文件 ============

    public static String getSDPath() {
        // Root of primary external storage; this call does not check that the storage is mounted.
        return Environment.getExternalStorageDirectory().toString();
    }

    /**
     * 以当前时间生成不重复的文件名，如 "1700000000000.jpg"
     */
    public static String getNextFileName(String suffix) {
        // The suffix must include its dot, because it is appended directly after the millisecond
        // time.
        return System.currentTimeMillis() + suffix;
    }

    // ============ 图片与资源 ============

    /**
     * 加载图片，不做 centerCrop 裁剪
     */
    public static void loadImageWhitoutCenterCrop(RequestManager requestManager, String url, ImageView imageView,
                                                  int placeholder, int error) {
        // The placeholder shows while loading and the error image on failure. No transformation is
        // set, so the ImageView's own scaleType decides the fit.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error);
        requestManager.load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 读取类名数组资源，按顺序返回对应的 Class
     */
    public static Class[] getPackageNameArrayToRes(Context context, int arrayRes) {
        // Each entry must be a fully qualified class name. One missing class aborts the whole call
        // with IllegalStateException rather than leaving a null slot.
        String[] names = context.getResources().getStringArray(arrayRes);
        Class[] classes = new Class[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                classes[i] = Class.forName(names[i]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class not found: " + names[i], e);
            }
        }
        return classes;
    }

    /**
     * 读取 drawable 数组资源，返回各项的资源 id
     */
    public static int[] getDrawableArrayToRes(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resources get 0. recycle releases the TypedArray, so it has to
            // come after the last read.
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /**
     * 添加桌面长按快捷方式：第 i 个图标打开 target 并带上 index=i，名称取 tab_name_list
     */
    public static void setupShortcuts(Context context, Class<?> target, int[] icons) {
        // Dynamic shortcuts exist only from API 25; on earlier versions the method returns without
        // doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        String[] names = context.getResources().getStringArray(R.array.tab_name_list);
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // The count is the smallest of the icons, the labels and the per-activity limit. For
        // example, 6 icons, 5 names and a limit of 4 give shortcuts 0 to 3.
        for (int i = 0; i < icons.length && i < names.length && i < manager.getMaxShortcutCountPerActivity(); i++) {
            Intent intent = new Intent(context, target);
            intent.setAction(Intent.ACTION_VIEW);
            // index tells target which tab the shortcut stands for. NEW_TASK with CLEAR_TOP reuses
            // a running target by finishing the activities above it.
            intent.putExtra("index", i);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The ids tab_0, tab_1 and so on are fixed, so each call publishes the same set.
            shortcuts.add(new ShortcutInfo.Builder(context, "tab_" + i)
                    .setShortLabel(names[i])
                    .setIcon(Icon.createWithResource(context, icons[i]))
                    .setIntent(intent)
                    .build());
        }
        // setDynamicShortcuts replaces every dynamic shortcut published before.
        manager.setDynamicShortcuts(shortcuts);
    }
}

/*
 * Makes an activity's status bar, and on Android O and later optionally the navigation bar,
 * transparent with the layout drawn beneath it, then pads a title view down by the status bar
 * height so content is not hidden. The public entry points combine two private steps: init sets
 * window flags and bar colours, and setStatusBar applies the padding. The Fragment variant only
 * pads, so init must already have run for the hosting activity. A null activity or view makes the
 * matching step return without changes.
 */
package cn.com.elrotor.mobile.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersedStatusbarUtils {
    /* 用于Activity,做完基本的初始化后调用，再调用initAfterSetContentViewForActivity时不需要调用这个方法
     * @param lightStatusBar 是否使用浅色状态栏（深色图标）
     */
    public static void initAfterSetContentView(Activity activity, boolean lightStatusBar) {
        // Uses the same lightness for status and navigation icons, never makes the navigation bar
        // transparent, and applies no padding.
        init(activity, lightStatusBar, lightStatusBar,false);
    }

    /* 用于Fragment,在调用initAfterSetContentViewForActivity()后调用此方法
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initAfterSetContentViewForFragment(final Activity activity, View titleView) {
        // 设置页面顶部留出状态栏的空间
        setStatusBar(activity, titleView);
    }

    /* 用于Activity,在这个方法里面进行了基本的初始化
     * @param needNavigation 是否让布局延伸到透明的导航栏下方（Android O 以上）
     */
    public static void initAfterSetContentViewForActivity(Activity activity, boolean lightStatusBar,
                                                   boolean needNavigation, View titleView) {
        // 基本初始化
        init(activity, lightStatusBar, lightStatusBar, needNavigation);
        // 设置页面顶部留出状态栏的空间
        setStatusBar(activity, titleView);
    }

    private static void init(Activity activity, boolean lightStatusBar, boolean lightNavigationBar,
                             boolean transparentNavigation) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        // Below Android M only the translucent-status branch can run, so light icons, navigation
        // options and colours are ignored there; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 清除半透明状态栏和导航栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_STABLE plus LAYOUT_FULLSCREEN draws content under the status bar, which is
            // why setStatusBar later pushes the title view down.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            //Android O以上才支持导航栏图标变色
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 状态栏使用深色图标
            }
            if (transparentNavigation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;        // 布局延伸到导航栏下方
            }
            // Light navigation icons need API O; on M and N only the status bar settings apply.
            if (lightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            // Replaces any system UI visibility flags set earlier rather than adding to them.
            window.getDecorView().setSystemUiVisibility(flags);
            // This flag lets the window paint its own bar backgrounds, which setStatusBarColor and
            // setNavigationBarColor need in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //不设置这个会有问题
            window.setStatusBarColor(Color.TRANSPARENT);

            // The navigation bar colour is only changed together with dark navigation icons or a
            // transparent bar. White keeps those icons visible unless the bar is transparent.
            if ((lightNavigationBar || transparentNavigation) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(transparentNavigation ?
                        Color.TRANSPARENT : Color.WHITE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏，android4.4以上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置留出状态栏
     */
    private static void setStatusBar(final Activity activity, final View topView) {
        if (activity == null || topView == null) {
            return;
        }
        // Overwrites all four paddings: left, right and bottom become 0 and top becomes the status
        // bar height from CommonTools, so layout padding is lost and a second call gives the same
        // padding, not double.
        topView.setPadding(0, CommonTools.getStatusBarHeight(activity), 0, 0);
    }
}

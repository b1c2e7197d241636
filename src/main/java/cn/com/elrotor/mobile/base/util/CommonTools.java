/*
 * Static helpers for an Android UI layer: Glide image loading, small formatters for durations and
 * counts, a reflection-based string getter, file reading, and window orientation, fullscreen and
 * navigation-bar toggles. Every image loader first passes through checkContext, so a null context
 * or a destroyed Activity never starts a Glide request. The orientation and fullscreen helpers
 * resolve the Activity through Tools.scanForActivity and do nothing when it yields null.
 * hideBottomUIMenu and hideBottomUIMenuBack share the static systemUiVisibility field and are
 * meant as a pair: the first saves the decor view flags, the second restores them and resets the
 * field to -1.
 */
package cn.com.elrotor.mobile.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonTools {

    /**
     * Decor-view system UI flags saved by the last hideBottomUIMenu call; -1 means nothing is
     * saved, which turns hideBottomUIMenuBack into a no-op. The field is process-wide, so a second
     * hide before a restore overwrites the saved value with the flags current at that moment.
     */
    public static int systemUiVisibility = -1;

    /**
     * 使用Glide加载图片,且不使用centerCrop截取中间区域
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView ImageView
     * @param placeholder 加载中占位图
     * @param error 图片加载失败占位图
     */
    public static void loadImageWithoutCenterCrop(Context context, String imgUrl, ImageView imageView, int placeholder, int error) {
        // When checkContext fails the call returns silently and the ImageView keeps whatever it
        // showed before.
        if(checkContext(context)){
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.error(error);

            // No scale transformation is set in the options, unlike loadImage, so scaling is left
            // to Glide's defaults for the view's scaleType.
            Glide.with(context)
                    .load(imgUrl)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * 使用Glide加载图片,且不使用centerCrop截取中间区域
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView ImageView
     * @param listener 加载事件监听器
     */
    public static void loadImageWithoutCenterCrop(Context context, String imgUrl, ImageView imageView, RequestListener listener) {
        if(checkContext(context)) {
            // This variant sets no placeholder or error drawable, so the listener is the only
            // signal of a failed load.
            Glide.with(context)
                    .load(imgUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * 使用Glide加载图片
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView ImageView
     */
    public static void loadImage(Context context, String imgUrl, ImageView imageView) {
        if(checkContext(context)) {
            RequestOptions options = new RequestOptions();
            // centerCrop scales the image to fill the view and trims the overflow, which is the
            // behavior the WithoutCenterCrop variants leave out.
            options.centerCrop();

            Glide
                    .with(context)
                    .load(imgUrl)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * 使用Glide加载图片
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView ImageView
     * @param placeholder 加载中占位图
     * @param error 图片加载失败占位图
     */
    public static void loadImage(Context context, String imgUrl, ImageView imageView, int placeholder, int error) {
        if(checkContext(context)) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.placeholder(placeholder);
            options.error(error);

            Glide.with(context)
                    .load(imgUrl)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    /**
     * 使用Glide加载圆形图片
     * @param context 上下文
     * @param imgUrl 图片地址
     * @param imageView ImageView
     * @param placeholder 加载中占位图，-1表示不设置
     * @param error 图片加载失败占位图，-1表示不设置
     * @param circleTransform 圆形变换
     */
    public static void loadImage(Context context, String imgUrl, ImageView imageView, int placeholder, int error, CircleTransform circleTransform) {
        if(checkContext(context)) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.transform(new Transformation[]{circleTransform});

            // Placeholder and error drawables are applied only when both differ from -1; if just
            // one of them is -1, neither is set and the else branch runs.
            if(placeholder!=-1 && error!=-1){
                options.placeholder(placeholder);
                options.error(error);
                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }else {
                // Same request as above, but without placeholder or error drawables.
                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        }
    }

    /**
     * 使用Glide开启线程预加载图片
     * @param context 上下文
     * @param imgUrl 图片地址
     */
    public static void preLoadImage(Context context, String imgUrl){
        if(checkContext(context)) {
            RequestOptions options = new RequestOptions();
            // Skipping the memory cache means the preloaded image is not kept in memory, so only
            // Glide's disk cache serves later loads of this URL.
            options.skipMemoryCache(true);

            Glide.with(context)
                    .load(imgUrl)
                    .apply(options)
                    .preload();
        }
    }

    /**
     * 秒转mm:ss格式
     * @param time
     * @return
     */
    public static String makeTime(int time) {
        // Zero and negative seconds both render as 00:00.
        if (time <= 0) {
            return "00:00";
        }
        // There is no hour field and minutes are not capped at 59: 125 gives "02:05", 3725 gives
        // "62:05" and 6000 gives "100:00".
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * 防止重复点击
     * @param tmpView
     */
    public static void setEnableDelay(final View tmpView) {
        // The view is disabled at once and re-enabled 500 ms later through a Handler bound to the
        // calling thread's Looper, so this must be called from a thread that has one, normally the
        // main thread.
        tmpView.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tmpView.setEnabled(true);
            }
        }, 500);
    }
    /**
     * getIdentifier returns 0 when the platform dimen is not found, in which case 0 is returned;
     * otherwise the size is in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 根据属性名获取属性值
     */
    public static String getValueForName(Object obj, String name) {
        // Only fields declared on the object's own class are scanned, not inherited ones, and the
        // name is compared against the field name with its first letter upper-cased, so field
        // "title" matches only when name is "Title"; the value is then read through the public
        // getter getTitle().
        Field[] fields = obj.getClass().getDeclaredFields();
        String value = "";
        try {
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i].getName();
                String firstLetter = fieldName.substring(0, 1).toUpperCase();
                String getter = "get" + firstLetter + fieldName.substring(1);
                // For a plain class type getGenericType().toString() yields "class " plus the
                // fully qualified name, which is the text the equality test below compares
                // against.
                String type = fields[i].getGenericType().toString(); // 获取属性的类型
                if ((firstLetter + fieldName.substring(1)).equals(name) && type.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class
                    // "，后面跟类名
                    Method m = obj.getClass().getMethod(getter);
                    value = (String) m.invoke(obj); // 调用getter方法获取属性值
                    // A null getter result is replaced on the object by calling the matching
                    // String setter with "", while the method itself still returns the null it
                    // read.
                    if (value == null) {
                        Method me = obj.getClass().getMethod("set" + firstLetter + fieldName.substring(1), String.class);
                        me.invoke(obj, "");// 调用setter方法设置属性值
                    }
                    break;
                }
            }
            // Returns "" when no String field matches the name.
            return value;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // After any reflection failure the value gathered so far is returned: "" unless the getter
        // had already run.
        return value;
    }

    /**
     * Counts below 10000 are shown as-is; larger ones in units of 万 (10000) with one truncated
     * decimal: 123456 gives 12 + "." + 3456/1000, that is "12.3万", and 120000 gives "12.0万".
     */
    public static String getCommentZanString(int count) {
        if (count < 10000) {
            return "" + count;
        } else {
            return (count / 10000) + "." + (count % 10000) / 1000 + "万";
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks; being static synchronized, concurrent
     * calls run one at a time on the CommonTools class lock.
     */
    public static synchronized byte[] fileToByte(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        out.close();
        byte[] temp = out.toByteArray();
        return temp;
    }

    /**
     * Gate used by every image loader here: returns false, after logging the reason, for a null
     * context or an Activity whose isDestroyed() is true; any non-Activity context, such as the
     * application context, passes without further checks.
     */
    public static Boolean checkContext(Context context){
        if(context!=null){
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    Logcat.I("Picture loading failed,activity is destroyed");
                    return false;
                }
            }
        } else {
            Logcat.I("Picture loading failed,context is null");
            return false;
        }
        return true;
    }

    /**
     * 查找Activity 避免上下文Context为ContextWrapper
     * @param context
     * @return
     */
    @Nullable
    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper chains recursively through getBaseContext until an Activity is
        // found; a null context or a chain ending in a context that is not a wrapper yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        }
        return null;
    }

    /**
     * 横屏
     */
    public static void screenToLandcape(Context context) {
        // Orientation is left unchanged on devices whose Build.MODEL contains "rk3288", compared
        // case-insensitively.
        if(!Build.MODEL.toLowerCase().contains("rk3288")) {
            if (context != null && Tools.scanForActivity(context) != null) {
                Tools.scanForActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 竖屏
     */
    public static void screenToPortrait(Context context) {
        if(!Build.MODEL.toLowerCase().contains("rk3288")) {
            if (context != null && Tools.scanForActivity(context) != null) {
                Tools.scanForActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 全面屏
     */
    public static void screenToFullScreen(Context context) {
        if (context != null && Tools.scanForActivity(context) != null) {
            // FLAG_FULLSCREEN hides the status bar for this window; screenFullScreenBack clears
            // the same flag.
            Tools.scanForActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 退出全面屏
     */
    public static void screenFullScreenBack(Context context) {
        if (context != null && Tools.scanForActivity(context) != null) {
            Tools.scanForActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 隐藏底栏
     */
    public static void hideBottomUIMenu(Context context) {
        Activity activity = Tools.scanForActivity(context);
        if(activity == null){
            return;
        }
        Window window = activity.getWindow();
        //隐藏虚拟按键，并且全屏
        systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // OR-ing keeps flags that were already set; SYSTEM_UI_FLAG_IMMERSIVE stops a simple touch
        // on the screen from bringing the navigation bar straight back.
        decorView.setSystemUiVisibility(systemUiVisibility | uiOptions);
    }

    /**
     * 显示底栏
     */
    public static void hideBottomUIMenuBack(Context context) {
        // Without a prior hideBottomUIMenu there is nothing saved to restore.
        if(systemUiVisibility==-1){
            return;
        }
        Activity activity = Tools.scanForActivity(context);
        if(activity == null){
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        //恢复隐藏前的状态
        decorView.setSystemUiVisibility(systemUiVisibility);

        // Resetting to -1 makes further restore calls no-ops until the next hide.
        systemUiVisibility = -1;
    }
}

/*
 * Keeps one static Toast. Each show cancels the previous toast before building and showing a new
 * one, so messages replace each other instead of queuing. Text toasts and centered image toasts
 * share that field.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.application.BaseApplication;

/**
 * 统一的Toast提示：复用同一个Toast，新的提示替换正在显示的提示。
 */
public class MyToast {
    private static Toast mToast;

    public static void show(Context context, String msg) {
        // A null context shows nothing and leaves the current toast alone.
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // Built from the application context, not the caller's context.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 使用应用上下文显示
     */
    public static void show(String msg) {
        // Relies on BaseApplication.INSTANCE; if it is still null, nothing is shown.
        show(BaseApplication.INSTANCE, msg);
    }

    /**
     * 居中显示一张图片作为提示
     */
    public static void showWithResId(Context context, int resId) {
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        mToast = new Toast(context.getApplicationContext());
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(imageView);
        mToast.show();
    }
}

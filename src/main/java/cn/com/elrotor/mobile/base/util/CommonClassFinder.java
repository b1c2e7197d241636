/*
 * Creates a news list Fragment by loading its class by name through the given Context's class
 * loader and calling its no-argument constructor, so this module compiles without that class.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 按类名查找其他模块的类，避免 base 直接依赖它们
 */
public class CommonClassFinder {

    private static final String NEWS_FRAGMENT = "cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment";

    /**
     * 新建一个新闻列表 Fragment（参数由调用方设置），找不到或无法创建时返回 null
     */
    public static Fragment getNewsFragment(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass(NEWS_FRAGMENT);
            return (Fragment) clazz.newInstance();
        } catch (Exception e) {
            // Any failure, whether a missing class, a cast error or a failing constructor, is
            // logged and reported as null.
            Logcat.D("CommonClassFinder", "Cannot create " + NEWS_FRAGMENT + ": " + e);
            return null;
        }
    }
}

/*
 * Saves SharedPreferences edits with apply, so the call returns without waiting for the disk
 * write.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.SharedPreferences;

/**
 * SharedPreferences.Editor 的提交方式
 */
public class EditorUtils {

    /**
     * 异步写入磁盘，内存中的值立即生效
     */
    public static void fastCommit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}

/*
 * Reads the first clipboard item as text and wipes the clipboard by setting an empty plain-text
 * clip. Both methods reach the clipboard through BaseApplication.INSTANCE, so they need no
 * Activity but do need that instance to be set.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.com.elrotor.mobile.base.application.BaseApplication;

/**
 * 系统剪贴板的读取与清空
 */
public class ClipboardTools {

    private static ClipboardManager getManager() {
        return (ClipboardManager) BaseApplication.INSTANCE.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 剪贴板中第一条内容的文字，没有内容时返回 ""
     */
    public static String getText() {
        ClipboardManager manager = getManager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so the result is not limited to
        // plain-text clips.
        CharSequence text = clip.getItemAt(0).coerceToText(BaseApplication.INSTANCE);
        return text == null ? "" : text.toString();
    }

    /**
     * 清空剪贴板，避免同一段内容被重复识别
     */
    public static void clean() {
        ClipboardManager manager = getManager();
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}

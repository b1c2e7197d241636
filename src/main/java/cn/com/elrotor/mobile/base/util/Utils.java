/*
 * Treats null and whitespace-only strings alike; trim strips characters up to U+0020, which
 * includes tabs and newlines.
 */
package cn.com.elrotor.mobile.base.util;

/**
 * 通用的字符串判断
 */
public class Utils {

    /**
     * null、空串或只含空白字符都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}

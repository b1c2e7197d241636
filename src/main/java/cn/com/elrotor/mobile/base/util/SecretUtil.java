/*
 * Builds signature strings from two inputs: startOneStep reorders the joined characters before
 * hashing with MD5Tools.getMD5Str, while startTwoStep hashes the plain concatenation; neither
 * method holds state.
 */
package cn.com.elrotor.mobile.base.util;

import android.text.TextUtils;

/*
 * 自定义签名工具
 */
public class SecretUtil {

    public static String startOneStep(String str1, String str2) {
        if(TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return "";
        }
        // 拼接并获取字符串
        String temp = str1 + str2;
        char[] arr = temp.toCharArray();
        // 获取中点
        int half = arr.length / 2;
        // 长度为奇数时起点加1
        boolean isSingularNumber = arr.length % 2 == 1 ? true : false;
        // With odd length the middle character stays put: for "abcde" half is 2, center 3 and num
        // 1, so i=3 swaps indexes 1 and 3 and i=4 swaps 0 and 4, giving "edcba".
        int center = isSingularNumber ? (half + 1) : half;
        int num = isSingularNumber ? 1 : 0;
        // 以中点为轴交换前后两半的字符
        for (int i = center; i < arr.length; i++) {
            char t = arr[arr.length - i - num];
            arr[arr.length - i - num] = arr[i];
            arr[i] = t;
        }
        // MD5摘要后输出
        return MD5Tools.getMD5Str(String.valueOf(arr));
    }

    public static String startTwoStep(String str1, String str2) {
        return MD5Tools.getMD5Str(str1 + str2);
    }
}

/*
 * Scans a string char by char and returns true as soon as one char falls in the common character
 * ranges; surrogates and the other excluded values never count.
 */
package cn.com.elrotor.mobile.base.util;

/**
 * Emoji 表情判断
 */
public class EmojiFilter {

    /**
     * 含有常规字符时返回 true；全部是 emoji（代理对等不在常规字符范围内的字符）时返回 false，
     * 所以 CommentDialog 拒绝的是整段系统 emoji 的输入。
     */
    public static boolean containsEmoji(String source) {
        // An empty string returns false. A character outside the basic plane is stored as two
        // surrogate chars between 0xD800 and 0xDFFF, and neither one counts as normal.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isNormalCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNormalCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}

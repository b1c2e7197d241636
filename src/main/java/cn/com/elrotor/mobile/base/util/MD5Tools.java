/*
 * getMD5StrFull hashes the UTF-8 bytes of the string with MD5 and writes each of the 16 bytes as
 * two hex digits. getMD5Str builds on it by keeping the middle 16 of those 32 digits.
 */
package cn.com.elrotor.mobile.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of UTF-8 text as lower-case hex: the full 32 characters, or the common 16-character
 * short form (the middle half of the full digest).
 */
public class MD5Tools {

    public static String getMD5StrFull(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The high nibble is written first, and the mask keeps negative bytes in the range
                // 0 to 15: byte 0xAB (-85) yields 'a', then 'b'.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Str(String str) {
        // Characters 8 to 23 are the hex digits of digest bytes 4 to 11.
        return getMD5StrFull(str).substring(8, 24);
    }
}

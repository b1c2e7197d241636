/*
 * Offers an RSA public-key encryption call for byte data; the method shown ignores both its data
 * and its Context and always answers with a new zero-length array.
 */
package cn.com.elrotor;

import android.content.Context;

/**
 * Stand-in for the app's native helper library, which holds its keys and strings in native code.
 * Nothing of what the native code hides is written here.
 */
public class NativeUtils {

    /**
     * On a device this RSA-encrypts data with the public key kept in the native library. That key
     * is hidden natively and not reproduced, so this stand-in returns an empty array: the caller
     * goes on with an empty payload and nothing is revealed.
     */
    public static byte[] rsaEncryptionPublic(byte[] data, Context context) {
        return new byte[0];
    }
}

/*
 * Encrypts and decrypts strings with DES using the fixed secretKey and iv fields, writing and
 * reading Base64 without padding. encode and decode build the key and Cipher in the same way, so
 * text produced by encode must go to decode with the same key. Both convert between String and
 * bytes with the platform default charset.
 */
package cn.com.elrotor.mobile.base.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * des算法  安全性能不高，这里仅做了简单加密
 */
public class DesTools {
    private static final String secretKey = "YOUR_KEY"; //密钥，长度必须是8的倍数
    private static byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0 };// 用来对加密的数据进行偏移

    //加密
    public static String encode(String data) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");
        Cipher cipher = javax.crypto.Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // 加密
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        // NO_PADDING leaves out trailing '=' characters, so decode must read with the same flag.
        return Base64.encodeToString(encryptedData, Base64.NO_PADDING);
    }

    //解密
    public static String decode(String data) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");
        Cipher cipher = javax.crypto.Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

        byte[] decryptedData = Base64.decode(data, Base64.NO_PADDING);
        byte[] decryptedData2 = cipher.doFinal(decryptedData);
        // Decodes the bytes with the default charset, matching data.getBytes() in encode.
        return new String(decryptedData2);

    }
}

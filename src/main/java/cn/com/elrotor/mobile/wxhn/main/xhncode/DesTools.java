/*
 * DES helpers for short strings. encrypt turns text into unpadded Base64 ciphertext, and decrypt
 * reverses it. Both build a fresh cipher from the same static key and IV on every call, so each
 * undoes the other and no cipher object is shared between calls.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesTools {

  // 向量
  private static byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0};
  // 密钥
  private static final String desKey = "YOUR_KEY";

  // 加密
  public static String encrypt(String encryptString) throws Exception {
    IvParameterSpec zeroIv = new IvParameterSpec(iv);
    // The key bytes come from String.getBytes() with the platform default charset, the same way in
    // both methods, so both derive identical key material.
    SecretKeySpec key = new SecretKeySpec(desKey.getBytes(), "DES");
    Cipher cipher = Cipher.getInstance("DES");
    cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
    byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
    // NO_PADDING drops the trailing '=' characters, so decrypt must decode with the same flag for
    // the round trip to succeed.
    return Base64.encodeToString(encryptedData, Base64.NO_PADDING);
  }

  // 解密
  public static String decrypt(String decryptString) throws Exception {
    IvParameterSpec zeroIv = new IvParameterSpec(iv);
    SecretKeySpec key = new SecretKeySpec(desKey.getBytes(), "DES");
    Cipher cipher = Cipher.getInstance("DES");
    cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
    byte[] decryptedData = cipher.doFinal(Base64.decode(decryptString, Base64.NO_PADDING));
    // The plaintext bytes are turned back into text with the default charset, which matches the
    // getBytes() call in encrypt.
    return new String(decryptedData);
  }
}

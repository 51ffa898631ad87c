/*
 * AES helpers in ECB mode with PKCS5 padding, keyed directly by the bytes of a string. instance
 * encodes text as UTF-8 and then calls encrypt. encrypt and decrypt build the cipher the same way,
 * so decrypting the output of encrypt with the same key returns the input bytes. Every failure is
 * printed and turns into a null result.
 */
package app.cache.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     *
     * @param json 要加密的数据
     * @param key   加密的key
     * @return    返回的数据
     */
    public static byte[] instance(String json, String key) {
        try {
            return encrypt(json.getBytes("utf-8"), key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param content   要加密的数据
     * @param keyValue  加密的key
     * @return  返回数据
     */
    public static byte[] encrypt(byte[] content, String keyValue) {
        try {
            // The key is the string's bytes in the platform default charset. AES accepts only 16,
            // 24 or 32 bytes, so any other length makes init throw and the method returns null.
            SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS5 padding the output is the input length rounded up to the next multiple of
            // 16, and a full block is added when the input is already aligned. For example, 20
            // bytes give 32, and 16 bytes also give 32.
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param content 要解密的数据
     * @param keyValue 解密的key
     * @return 原始内容
     */
    public static byte[] decrypt(byte[] content, String keyValue) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key or altered ciphertext usually fails the padding check here and yields
            // null rather than garbage bytes.
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}

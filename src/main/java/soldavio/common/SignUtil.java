/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters, or "" if
 * hashing fails.
 */
package soldavio.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名：字符串的 MD5，32 位小写十六进制
 */
public class SignUtil {

    public static String sign(String content) {
        // Null is hashed as "", so it never throws.
        if (content == null) {
            content = "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits: 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}

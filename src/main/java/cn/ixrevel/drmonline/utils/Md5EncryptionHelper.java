/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as lowercase hex.
 */
package cn.ixrevel.drmonline.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class Md5EncryptionHelper {

    private Md5EncryptionHelper() {
    }

    /**
     * @return 32位小写十六进制MD5，参数为null时返回""
     */
    public static String getMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte to 0–255, so toHexString never prints a
                // sign-extended int. For example, byte -1 becomes 255, which prints "ff".
                String hex = Integer.toHexString(b & 0xff);
                // Values below 16 give a single digit, so they are zero-padded (10 gives "a",
                // which becomes "0a"). This keeps the result at exactly 32 characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, because every Java platform must
            // support MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

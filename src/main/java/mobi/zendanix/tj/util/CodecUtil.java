package mobi.zendanix.tj.util;

import java.security.MessageDigest;

import mobi.zendanix.tj.crypto.CipherFacade;

/**
 * 摘要与加解密
 */
public class CodecUtil {

    /** 32 位小写十六进制 MD5 */
    public static String hash(String text) {
        return md5(text);
    }

    /** 32 位小写十六进制 MD5（偏好设置的 key 与设备 key 用） */
    public static String digest(String text) {
        return md5(text);
    }

    private static String md5(String text) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            DebugLog.logException(e);
            return "";
        }
    }

    public static String encrypt(String text) {
        return CipherFacade.decode(text);
    }

    /**
     * @throws IllegalStateException when the text cannot be decrypted
     */
    public static String decrypt(String text) {
        String plain = CipherFacade.encode(text);
        if (plain == null) {
            throw new IllegalStateException("cannot decrypt");
        }
        return plain;
    }
}

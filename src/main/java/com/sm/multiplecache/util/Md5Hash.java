/*
 * Hashes a string with MD5 and returns the middle 16 of the 32 lowercase hex digits, or null for
 * null or empty input or when MD5 is unavailable.
 */
package com.sm.multiplecache.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hash {
    public static String md5(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text can
            // differ between devices.
            byte[] result = md5.digest(src.getBytes());

            StringBuilder hash = new StringBuilder();
            for (byte byt : result) {
                String hex = Integer.toHexString(byt & 0xFF);
                // Pads single-digit bytes so every byte gives two characters; for example, 0x0A
                // becomes "0a".
                if (hex.length() == 1)
                    hash.append("0");
                hash.append(hex);
            }
            String md5Rse = hash.toString();

            // Characters 8 to 23 correspond to digest bytes 4 to 11.
            return md5Rse.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}

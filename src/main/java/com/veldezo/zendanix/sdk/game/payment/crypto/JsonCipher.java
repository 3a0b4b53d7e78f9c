/*
 * Encrypts and decrypts payment JSON using a hybrid scheme built from a fixed AES key and an
 * embedded RSA key pair. encryptJsonData makes a fresh 16-character random string and RSA-encrypts
 * it with the public key. The same string is then used as the AES-CBC IV for the JSON. The output
 * is the Base64 AES ciphertext followed by the Base64 RSA block. decryptJsonData reverses this: it
 * cuts off the fixed-length tail, RSA-decrypts it with the private key to get the IV back, and
 * then AES-decrypts the rest. Both public methods return null on any failure instead of throwing.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.os.Build;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 *
 * 支付json数据加解密算法
 */
public class JsonCipher
{
	/**
	 * The platform-charset bytes of this string form the AES key, so their count must be a valid
	 * AES key length (16, 24 or 32).
	 */
	private static final String KEY = "zf8owuZiTkfbdNys";
	/**
	 * randomKey indexes this with nextInt(62), so the string must hold at least 62 characters or
	 * charAt throws.
	 */
	private static final String ALPHABET = "0123456789abcdefghijklmnopqrxtuvwxyzABCDEFGHIJKLMNOPQRXTUVWXYZ";
	/**
	 * Base64 X.509 public key, used only by rsaEncrypt.
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgZfoN43Ng+Wz6JkTRgv8FLLvsrgfEGjadl1ayMZKdFOcfLPbK9qdSzIIU4N7kpwaEuiTv96BmWPY/emZnVo8/nZupuN0c6fMmJyQxsJ73EKJhCCZiOFEKwQ29rTEMYbUPJ76ST7CLUB/64sCHSJ32wgUPn/4FkgaNK8w/O1yKhwIDAQAB";
	/**
	 * Base64 PKCS#8 private key, used only by rsaDecrypt.
	 */
	private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEVCiFIXGSv+q7ee3N6cVilAFYO/jTqz+deP2SuIe4UMrTfrd0O2w8s0dp1u2MTvbIt8zDiRbR4YJ/6sTQI4c31WenQhq+ha2b33Xpg7oTpPXBijykQtgJFMeI1XSfYUf6wWEnsmL6uhoCItSsSJ/jphUvAlyiWWD+e/aOMNc3wwQ90IDkVRvYBOKUAmFLEheSeOFtG403cdZSe252cR5Z5dm9brkZNyoEPyYCCrORsMPYTuwDYKjX02MwRIsXAHy4dNCllYtnkEJR6axatjOk4s23n91nMy5BraMrgOjK+VjAZX9xXyHAcpPhjkjC2QgE6tU5zkg4lTOYdaicF2P5O/V2BsRJ0rY4BE5eRLMCWTMXUnq0LnveqExpr2AO/cgH/zT7YVRW8TR907etXzv1uoD05ihxJtqiSgYCAHAixK+HHpdfqtpfJJLElmBNeglqVJIVGNgbKM7E58QJwTLEkSAnf1KxcYOZkCGqwMR+6ro9IQVKwFfCu1ZoDyDroPwI+3ijzbzOgIXqpY1YZ0r1JVF1STcBZoH47a+3rf4YWlcPLQP862nStctdpYiUQ/c88RMK++ablfTIrJffLNAqV3Yru0J2aGpLVAPj1A8dZcYwEOGcgZqF/kH40FUJ1VFl8DuaOt97pIYLOXh0frcpoTICZOj3JGgR5NLG/vbrKte5eFUzMvMXfqU+4nfysNvaaXm9s645eVdG/Au0agaK5QbeXVDFBFBZ9Cb0ATZ/eg7zEg9TMkChCrnBBW5c2EhYirjGAw6Afuejwi7l+Ivd+PNVAbasTNTes";
	
	
	/**
	 * All members are static; the private constructor stops instances from being created.
	 */
	private JsonCipher() {
		
	}
	
	/**
	 * description:对传进的字符串加密
	 */
	public static String encryptJsonData(String jsondata) {
        // k is used twice: RSA-encrypted for the receiver, and as the AES IV. Its 16 ASCII
        // characters give the 16-byte IV that CBC requires.
        String k = randomKey();
        StringBuilder sb = new StringBuilder();
        try
        {
            // NO_WRAP keeps line breaks out of the output, so the RSA block's Base64 length stays
            // fixed and decryptJsonData can split by length.
            String PAK = Base64.encodeToString(rsaEncrypt(k), Base64.NO_WRAP);
             SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
             byte[] DY1 = aesEncrypt(jsondata.getBytes(), key, k);
            String DY2=new String(Base64.encode(DY1, Base64.NO_WRAP));
            // Ciphertext comes first and the key block last; decryptJsonData depends on this order
            // when it splits.
            sb.append(DY2).append(PAK);
            return sb.toString();
        } catch (Exception e)
        {
        	// Every failure, including the checked exceptions rethrown by the @SneakyThrows
        	// helpers, ends here, so callers must handle a null result.
        	e.printStackTrace();
        	return null;
        }
    }
	/**
	 * RSA公钥加密
	 */
	@SneakyThrows
	private static byte[] rsaEncrypt(String obj)
    {
        // @SneakyThrows lets checked crypto exceptions escape without being declared;
        // encryptJsonData catches them.
        byte[] keyBytes = Base64.decode(PUBLIC_KEY.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        // Below API level 28 the factory is requested from the provider named "BC"; from 28 on,
        // the default provider is used.
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", "BC");

        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        // PKCS#1 v1.5 padding is randomized, so the same k encrypts differently on each call, but
        // the output length stays the same.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return cipher.doFinal(obj.getBytes());
    }
	/**
	 * description:生成16位随机字符串
	 */
	private static String randomKey()
    {
        StringBuilder KB = new StringBuilder();
        SecureRandom random = new SecureRandom();
        int len = 16;
        for (int i = 0; i < len; i++)
        {
            // Each of the 16 characters is drawn uniformly from the first 62 alphabet positions.
            int index = random.nextInt(62);
            KB.append(ALPHABET.charAt(index));
        }
        return KB.toString();
    }
	/**
	 * description:aes加密
	 */
	@SneakyThrows
	private static byte[] aesEncrypt(byte[] src, SecretKey k, String k2)
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the raw bytes of k2, which must be exactly 16 bytes or init throws.
        IvParameterSpec ivp = new IvParameterSpec(k2.getBytes());
        c.init(Cipher.ENCRYPT_MODE, k, ivp);
        // PKCS5 padding always rounds up to the next 16-byte block; for example, 20 bytes of JSON
        // become 32 bytes of ciphertext.
        byte[] encrypted = c.doFinal(src);
        return encrypted;
    }
	
	/**
	 * description:解密
	 */
	public static String decryptJsonData(String json) {
    	int length = json.length();
    	// The last 172 characters are taken as the RSA block that encryptJsonData appended. Input
    	// shorter than that throws from substring here, outside the try block.
    	String DY2 = json.substring(0, length-172);

        String PAK = json.substring(length-172, length);
        String DY1 = null;
        try
        {
            // TPAK is the random string from encryptJsonData, and it serves as the AES IV below.
            String  TPAK = rsaDecrypt(PAK);
             SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
             byte[] d2=Base64.decode(DY2, Base64.NO_WRAP);

             // The plaintext bytes are turned back into text with the platform default charset,
             // the same one encryptJsonData used.
             return new String(aesDecrypt(d2, key, TPAK));
        } catch (Exception e)
        {
        	e.printStackTrace();
        }
		// DY1 is never assigned, so this line always returns null after a failure.
		return DY1;
	}
	/**
	 * description:RSA私钥解密
	 */
	@SneakyThrows
	private static String rsaDecrypt(String k2)
    {
        // DEFAULT decoding also accepts line breaks in the key text.
        byte[] keyBytes = Base64.decode(PRIVATE_KEY.getBytes(), Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyfactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", "BC");

        PrivateKey key = keyfactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

        // The RSA block is Base64-decoded before decryption; the result is the IV string in the
        // platform charset.
        byte[] data = cipher.doFinal(Base64.decode(k2.getBytes(), Base64.NO_WRAP));
        return new String(data);
    }
	/**
	 * description:AES解密
	 */
	@SneakyThrows
	private static byte[] aesDecrypt(byte[] src, SecretKey k, String k2)
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decryption succeeds only with the same 16-byte IV used for encryption; a wrong IV or key
        // usually fails the padding check and throws.
        IvParameterSpec ivp = new IvParameterSpec(k2.getBytes());
        c.init(Cipher.DECRYPT_MODE, k, ivp);
        byte[] encrypted = c.doFinal(src);
        return encrypted;
    }
}

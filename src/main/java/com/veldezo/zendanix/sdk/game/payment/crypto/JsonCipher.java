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
	private static final String KEY = "YOUR_AES_KEY_HERE";
	private static final String ALPHABET = "0123456789abcdefghijklmnopqrxtuvwxyzABCDEFGHIJKLMNOPQRXTUVWXYZ";
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsRDNiVXCi3ccH1ePbMjHcjfW2i7Uc149tA95Mo7RBoU+AauNnWYY5QE/vwu3c6eaQ4egpWWZQ3GnfVV2Xun3so8Xl4HcRHBZD1NOT6+9hxlVoOlCrFBPE9Ma9dAA4r48BV736D6ccNRgbucv5RHkXh7SPZiACmejnlBTeShSQxQIDAQAB";
	private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY_HERE";
	
	
	private JsonCipher() {
		
	}
	
	/**
	 * description:对传进的字符串加密
	 */
	static String encryptJsonData(String jsondata) {
        String k = randomKey();
        StringBuilder sb = new StringBuilder();
        try
        {
            String PAK = Base64.encodeToString(rsaEncrypt(k), Base64.NO_WRAP);
             SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
             byte[] DY1 = aesEncrypt(jsondata.getBytes(), key, k);
            String DY2=new String(Base64.encode(DY1, Base64.NO_WRAP));
            sb.append(DY2).append(PAK);
            return sb.toString();
        } catch (Exception e)
        {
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
        byte[] keyBytes = Base64.decode(PUBLIC_KEY.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", "BC");

        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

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
        IvParameterSpec ivp = new IvParameterSpec(k2.getBytes());
        c.init(Cipher.ENCRYPT_MODE, k, ivp);
        byte[] encrypted = c.doFinal(src);
        return encrypted;
    }
	
	/**
	 * description:解密
	 */
	static String decryptJsonData(String json) {
    	int length = json.length();
    	String DY2 = json.substring(0, length-172);

        String PAK = json.substring(length-172, length);
        String DY1 = null;
        try
        {
            String  TPAK = rsaDecrypt(PAK);
             SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
             byte[] d2=Base64.decode(DY2, Base64.NO_WRAP);

             return new String(aesDecrypt(d2, key, TPAK));
        } catch (Exception e)
        {
        	e.printStackTrace();
        }
		return DY1;
	}
	/**
	 * description:RSA私钥解密
	 */
	@SneakyThrows
	private static String rsaDecrypt(String k2)
    {
        byte[] keyBytes = Base64.decode(PRIVATE_KEY.getBytes(), Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyfactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", "BC");

        PrivateKey key = keyfactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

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
        IvParameterSpec ivp = new IvParameterSpec(k2.getBytes());
        c.init(Cipher.DECRYPT_MODE, k, ivp);
        byte[] encrypted = c.doFinal(src);
        return encrypted;
    }
}

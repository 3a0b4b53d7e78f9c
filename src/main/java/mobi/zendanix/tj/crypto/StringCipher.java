package mobi.zendanix.tj.crypto;

public interface StringCipher {
	
	/** 
	 * 使用 AES 128 加密 字符串
	 */
	public String encrypt(String key, String originString) throws Exception;
	
	/**
	 * 使用 AES 128 解密 字符串
	 */
	public String decrypt(String key, String encryptedString) throws Exception;

}

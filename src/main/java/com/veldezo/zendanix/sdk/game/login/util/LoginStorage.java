/*
 * Stores the last login account and password in LocalStorageMain as AES-encrypted Base64 text,
 * using the device id from LoginManager's login parameters as the key, and keeps a separate list
 * of saved accounts in AccountStore. Each write encrypts before putString and each read decrypts
 * after getString, so values written here are only readable through the decrypting getters.
 * Encryption and decryption failures are caught inside the methods that do them, so callers get no
 * exception and a failed read returns its fallback.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

import java.util.List;
import java.util.Map;

public class LoginStorage {
	
	/**
	 * 清除指定key对应的值
	 */
	public static void removeStoredValue(Context context, String key) {
		// Removes the raw entry without decoding it, so it works on encrypted and plain values
		// alike.
		LocalStorageMain.getInstance(context).clear(key);
	}
	
	/**
	 * 删除一条缓存记录
	 */
	public static void removeCachedRecord(Context context, String userName) {
		AccountStore.getInstance().removeAccount(context, userName);
	}
	
	/**
	 * 加密并存储登录帐号&密码
	 */
	public static void saveLoginCredentials(Context context, String userName, String password) {
		try {
			// Three writes happen in order: encrypted account, encrypted password, then the
			// AccountStore list entry. The first two catch their own failures, so the list entry
			// is still added when one of them fails.
			saveLoginAccount(context, userName);
			savePassword(context, password);
			AccountStore.getInstance().addAccount(context, userName, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 存储加密的登录帐号
	 */
	public static void saveLoginAccount(Context context, String userName) {
		LocalStorageMain localStorage =  LocalStorageMain.getInstance(context);
		try {
			// The device id is the AES key, so reading the stored text back requires the same
			// device id.
			localStorage.putString("login_account", AesCipher.aesEncryptWithBase64(LoginManager.getInstance(context)
					.getLoginParam(context).deviceId, userName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 存储加密的密码
	 */
	public static void savePassword(Context context, String password) {
		LocalStorageMain localStorage =  LocalStorageMain.getInstance(context);
		try {
			localStorage.putString("password", AesCipher.aesEncryptWithBase64(LoginManager.getInstance(context).getLoginParam(context).deviceId,
					password));
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取存储的加密登录帐号
	 */
	public static String getLoginAccount(Context context) {
		String loginAccount = "";
		LocalStorageMain localStorage =  LocalStorageMain.getInstance(context);
		try {
			// A missing entry falls back to "" before decryption; if decryption throws, the
			// initial "" is returned instead.
			loginAccount = AesCipher.aesDecryptWithBase64(LoginManager.getInstance(context).getLoginParam(context).deviceId,
					localStorage.getString("login_account", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginAccount;
	}
	
	/**
	 * 获取存储的加密密码
	 */
	public static String getPassword(Context context) {
		String password = "";
		LocalStorageMain localStorage =  LocalStorageMain.getInstance(context);
		try {
			// Same read path as getLoginAccount, under the "password" key.
			password = AesCipher.aesDecryptWithBase64(LoginManager.getInstance(context).getLoginParam(context).deviceId,
					localStorage.getString("password", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return password;
	}
	
	/**
	 * 获得所有本地缓存的登录记录列表
	 */
	public static List<Map<String, String>> getCachedRecords(Context context) {
		// Returns AccountStore's list as it comes; each map is one cached account record.
		return AccountStore.getInstance().getAccountList(context);
	}
	
	/**
	 * 加密并缓存任意key-value对
	 */
	public static void saveEncryptedValue(Context context, String key, String value) {
		try {
			LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
			// Same encryption and device-id key as saveLoginAccount, but under any caller-chosen
			// key.
			localStorage.putString(key, AesCipher.aesEncryptWithBase64(LoginManager.getInstance(context).getLoginParam(context).deviceId, value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取指定key对应的值并解密
	 */
	public static String getDecryptedString(Context context, String key, String defaultValue) {
		try {
			LocalStorageMain localStorage = LocalStorageMain.getInstance(context);
			// defaultValue is used twice: getString returns it when the key is absent, and it is
			// then decrypted like stored text. defaultValue is returned unchanged only when
			// decryption throws.
			return AesCipher.aesDecryptWithBase64(LoginManager.getInstance(context).getLoginParam(context).deviceId, localStorage.getString(key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
}

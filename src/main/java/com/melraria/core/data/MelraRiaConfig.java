/*
 * Loads a properties file from the app's assets once, through u7Init, into static state that the
 * getters then read; the channel id is taken from it at load time with a default of "1". Every
 * getter reads prop, so u7Init must run before any of them or they throw on a null prop.
 */
package com.melraria.core.data;

import android.content.Context;

import com.melraria.util.MelraRiaLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public final class MelraRiaConfig {
	private final static String sTag = "MelraRiaConfig";
	/** 配置文件 名字 */
	private final static String CONFIG_FILE_NAME = "melraria_config";

	private static Context mContext;

	private static Properties prop; // 静态文件加载

	private static boolean isInit = false;
	private static String channelId;

	public static void u7Init(Context context) {
		if (isInit) {
			MelraRiaLog.i(sTag, "已经初始化过!!!");
			return;
		}

		try {
			// The flag is set before loading, so any later call returns early even when this
			// attempt threw.
			isInit = true;
			mContext = context;
			// 加载配置文件
			prop = getAssetsProperties(context, CONFIG_FILE_NAME);

			setChannelId(getStr("u7_channel", "1"));

		} catch (Exception e) {
			e.printStackTrace();
			MelraRiaLog.e(sTag, "初始化配置异常!!!" + e.getMessage());
		}
	}

	/**
	 * 获取指定配置文件的属性信息
	 * 
	 * @param name
	 * @return
	 */
	public static String getStr(String name) {
		return prop.getProperty(name);
	}

	public static String getStr(String name, String defVal) {
		return prop.getProperty(name, defVal);
	}

	public static int getInt(String name, int defVal) {
		// A present but non-numeric value makes parseInt throw NumberFormatException; only a
		// missing key falls back to defVal.
		return Integer.parseInt(prop.getProperty(name, String.valueOf(defVal)));
	}

	public static boolean getBoolean(String name, boolean defVal) {
		return Boolean.parseBoolean(prop.getProperty(name,
				String.valueOf(defVal)));
	}

	/**
	 * 加载 assets指定的属性文件
	 * 
	 * @param context
	 *            主activity
	 * @param fileName
	 *            文件名字
	 */
	private static Properties getAssetsProperties(Context context, String fileName) {
		Properties props = new Properties();
		try {
			// When the asset cannot be opened, the returned set holds only the plugins_login_pay
			// fallback, so every other key reads as missing.
			props.load(new InputStreamReader(context.getAssets().open(fileName)));
		} catch (IOException e) {
			MelraRiaLog.e(sTag, fileName + "文件不存在！！！！");
			MelraRiaLog.i(sTag, "默认使用：com.melraria.plugin.MeUserPaySdk");
			props.setProperty("plugins_login_pay", "com.melraria.plugin.MeUserPaySdk");
		}
		return props;
	}

	public static Properties getProperties() {
		return prop;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		MelraRiaConfig.channelId = channelId;
	}
}

/*
 * Works out the numeric package ID that the installed app was built for, keeps it in encrypted
 * form, and adds helpers for device details, order and SMS request parameters, and opening links.
 * resolvePackageId tries a chain of sources, turns each channel string into an integer through
 * resolvePackageIdFromChannel, and caches accepted IDs with writeChannelInfo; readChannelInfo
 * later decrypts that cache as the last fallback. The stored "skd_model" integer picks which
 * external-storage directory holds the channel files. File access on external storage happens only
 * below API level R and only with the write-storage permission granted. Network calls fill a
 * command object's params from CommonParams and then execute it with a callback.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmToken;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.v2scheme.ApkBlockReader;
import com.veldezo.zendanix.sdk.base.v2scheme.V2SchemeUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.support.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageIdResolver {
	/**
	 * Default path of the legacy channel file; set by the static block only when external storage
	 * is mounted, otherwise filled lazily by getDefaultChannelFilePath.
	 */
	private static String filePath = "";

	private static final String filename = "/zendanix/ChannelInfo";
	/**
	 * File name used under the per-package directory for the encrypted package ID that
	 * readChannelInfo, writeChannelInfo and deleteChannelFile share.
	 */
	private static final String channelFileName = "sm_channel";
	private static final String chuanjiansChannelPath = "/chuanjians/ChannelInfo";
	private static final String miniprogramChannelPath = "/miniprogram/ChannelInfo";

	static {
		// Evaluated once at class load; if storage is not mounted yet, filePath stays empty until
		// getDefaultChannelFilePath runs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + filename;
		}
	}

	/**
	 * Returns 0 unless the APK carries a V2 signature block whose entry holds JSON with a numeric
	 * "package_id"; any failure is caught and also yields 0.
	 */
	private static int readPackageIdFromApk(Context context) {
		int V2PackageId = 0;
		try {

			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != appInfo) {
				String apkSourcePath = appInfo.publicSourceDir;
				File apkFile = new File(apkSourcePath);

				if (V2SchemeUtil.containV2Signature(apkFile)) {
					// 读取 APK 签名块中的包号信息
					String jsonStr = ApkBlockReader.readString(apkFile, -2012129793);
					if (!TextUtils.isEmpty(jsonStr)) {
						JSONObject object = new JSONObject(jsonStr);
						// optString gives an empty string when the key is missing, so parseInt
						// throws, the catch runs and V2PackageId stays 0.
						V2PackageId = Integer.parseInt(object.optString("package_id"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return V2PackageId;
	}

	/**
	 * 获取包配置信息
	 */
	public static int resolvePackageId(Context context, boolean operateSDCard) {
		// SDK自己写入包号
		try {

			// Sources are tried in a fixed order and the first non-zero ID wins: SDK app info,
			// HumeSDK, ChannelReaderUtil, readVivoChannel, TurboHelper, the APK signing block, the
			// ZENDANIX_PACKET_ID meta-data, and last the ID stored by writeChannelInfo. A null app
			// info throws here and falls through to the channel sources.
			AppInfo appInfo = ZendaNixSDK.getInstance(context).getAppInfo();

			// A blank or unparsable ID from the SDK app info leaves this at 0, and control falls
			// through to the channel sources below.
			int appInfoPackageId = 0;
			if (!TextUtils.isEmpty(appInfo.getPackageId())) {
				appInfoPackageId = CommonUtils.toInt(appInfo.getPackageId());
			}
			if (appInfoPackageId != 0) {
				DebugLog.toLog("ZendaNixSDK写入packid appInfoPackageId=" + appInfoPackageId);
				// IDs ending in "0000" are returned but not cached, so a stored ID from an earlier
				// run is not replaced by one of them.
				if (!isZeroPackageId(appInfoPackageId)) {
					// 缓存包号，对外使用的都是加密后的包号
					writeChannelInfo(context, "" + appInfoPackageId, operateSDCard);
				}
				return appInfoPackageId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// HumeSDK 分包
		String channel = HumeSDK.getChannel(context);
		DebugLog.toLog("-------channel------ > " + channel);
		// Each channel source uses the same rule: a non-empty numeric channel is parsed and
		// returned, and a 0 result means try the next source.
		int packageId = resolvePackageIdFromChannel(context, operateSDCard, channel);
		DebugLog.toLog("humeSDK packageId=" + packageId);
		if (0 != packageId) {
			return packageId;
		}

		// 腾讯广告系统分包
		String txChannel = ChannelReaderUtil.getChannel(context);
		DebugLog.toLog("-------txChannel------ > " + txChannel);
		packageId = resolvePackageIdFromChannel(context, operateSDCard, txChannel);
		DebugLog.toLog("腾讯广告系统分包 packageId=" + packageId);
		if (0 != packageId) {
			return packageId;
		}

		String vivoChannel = PackageIdResolver.readVivoChannel(context, context.getPackageName());
		DebugLog.toLog("vivo智能分包 vivoChannel=" + vivoChannel);
		packageId = resolvePackageIdFromChannel(context, operateSDCard, vivoChannel);
		DebugLog.toLog("vivo智能分包 packageId=" + packageId);
		if (0 != packageId) {
			return packageId;
		}
		String ksChannel = TurboHelper.getChannel(context);
		DebugLog.toLog("快手分包 ksChannel=" + ksChannel);
		packageId = resolvePackageIdFromChannel(context, operateSDCard, ksChannel);
		DebugLog.toLog("快手分包 packageId=" + packageId);
		if (0 != packageId) {
			return packageId;
		}

		// APK 签名块中的包号，其次为清单配置的包号
		int formXMLPackId = readPackageIdFromApk(context);
		DebugLog.toLog("V2PackageId = " + formXMLPackId);
		// The manifest meta-data value is used only when the signing block gave nothing.
		if (0 == formXMLPackId) {
			formXMLPackId = MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0);
		}
		if (0 == formXMLPackId) {
			ToastUtils.toast(context, "警告！清单文件没有配置包号");
		}

		// 获取原有的包号设定
		int temp = CommonUtils.toInt(readChannelInfo(context, operateSDCard));
		DebugLog.toLog("getChannelInfo temp = " + temp);

		// 保存包号
		if (0 != formXMLPackId) {
			// Trace: manifest ID 120900 ends in "0900" and the cached ID is 0, so 120900 is saved
			// and returned; with a cached ID of 123456, that cached ID is returned instead. A
			// manifest ID of 123456 matches neither suffix, so it is saved and returned regardless
			// of the cache.
			if (isForceUpdatePackageId(formXMLPackId) || isZeroPackageId(formXMLPackId)) {
				DebugLog.toLog("清单包号为零号包或者强更包");
				if (0 == temp) {
					// 如果原有包号就是0，有清单的包号，则直接使用清单的包号
					DebugLog.toLog("本地包号为零");
					// A manifest ID ending in "0000" is returned but never written, so the cache
					// stays empty.
					if (!isZeroPackageId(formXMLPackId)) {
						DebugLog.toLog("清单包号不为零号包，保存清单包号 formXMLPackId = " + formXMLPackId);
						writeChannelInfo(context, "" + formXMLPackId, operateSDCard);
					}
					DebugLog.toLog("返回清单包号 formXMLPackId = " + formXMLPackId);
					return formXMLPackId;
				} else {
					DebugLog.toLog("本地包号不为零，返回本地包号 temp = " + temp);
					// 否则使用本地包号
					return temp;
				}
			} else {
				DebugLog.toLog("清单包号不为零号包或者强更包");
				// 如果清单是非0包，并且没设置强制更新，则直接使用该包号
				writeChannelInfo(context, "" + formXMLPackId, operateSDCard);
				DebugLog.toLog("返回并保存清单包号 formXMLPackId = " + formXMLPackId);
				return formXMLPackId;
			}
		} else {
			// No ID from any source: the cached value wins, otherwise 0.
			if (0 == temp) {
				DebugLog.toLog("ZendaNixSDK写入packid为零、清单包号为零、本地包号为零，返回0");
				// 如果清单没有包号，并且原来就是0号包，则直接用0号包
				return 0;
			} else {
				DebugLog.toLog("ZendaNixSDK写入packid为零、清单包号为零、本地包号不为零，返回本地包号 temp = " + temp);
				// 清单没有，但是原有的有，则使用原有的
				return temp;
			}
		}

	}

	/**
	 * The ID is assigned only after a successful parse, so a non-numeric channel such as "abc"
	 * throws, is caught, and returns 0.
	 */
	private static int resolvePackageIdFromChannel(Context context, boolean operateSDCard, String channel) {
		int packageId = 0;
		if (!TextUtils.isEmpty(channel)) {
			try {
				packageId = Integer.parseInt(channel);
				if (!isZeroPackageId(packageId)) {
					// 缓存包号，对外使用的都是加密后的包号
					writeChannelInfo(context, "" + packageId, operateSDCard);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packageId;
	}

	/**
	 * Returns null only for a null context; if a later step throws, the partly filled DeviceInfo
	 * is still returned.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}

		DeviceInfo info = new DeviceInfo();
		try {

			info.setPlatform(1);

			// The MAC is set only when non-empty, so the bean keeps its default otherwise.
			String mac = DeviceInfo2.getMac();
			if (!TextUtils.isEmpty(mac)) {
				info.setMac(mac);
			}

			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null) {
				try {
					if (PermissionUtils.checkSelfPermission(context,
							Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						// With the phone-state permission: below API 28, IMSI plus Build.SERIAL;
						// at exactly 28, IMSI plus Build.getSerial(); above 28, both empty
						// strings.
						if (Build.VERSION.SDK_INT < 28) {
							info.setImsi(telManager.getSubscriberId()); // IMSI
							String imei = Build.SERIAL;
							info.setSerialNumber(imei);
						} else {
							if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
								info.setImsi(telManager.getSubscriberId());
								String imei = null;
								imei = Build.getSerial();
								info.setSerialNumber(imei);
							} else {
								info.setImsi("");
								info.setSerialNumber("");
							}
						}
					} else {
						info.setImsi("");
						if (Build.VERSION.SDK_INT < 28) {
							String imei = Build.SERIAL;
							info.setSerialNumber(imei);
						} else {
							info.setSerialNumber("");
						}
					}
					String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					info.setAndroidId(android_id);
				} catch (Exception e) {
					e.printStackTrace();
					info.setImsi("");
					info.setSerialNumber("");
					info.setAndroidId("");
				}

				int networkType = telManager.getNetworkType();
				// Radio type maps to a code: the listed older types give 2, the middle group gives
				// 3, LTE gives 6, type 20 gives 7, and anything else gives 5. The proxy and
				// connectivity checks below run afterwards and can overwrite this value.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					info.setNetworkType(2);
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					info.setNetworkType(3);
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					// For this one brand, an LTE report is upgraded to 7 when getHwNetworkType
					// returns 20.
					if ("HUAWEI".equals(NotchPhoneUtils.getDeviceBrand())) {
						if (20 == getHwNetworkType(context)) {
							// 华为5G
							info.setNetworkType(7);
						} else {
							info.setNetworkType(6);
						}
					} else {
						info.setNetworkType(6);
					}
					break;
				case 20://5G
					info.setNetworkType(7);
					break;
				default:
					info.setNetworkType(5);
					break;
				}

				// A configured default proxy host overrides the radio-based code with 4.
				if (Proxy.getDefaultHost() != null) {
					// 代理
					info.setNetworkType(4);
				}
			}

			info.setModel(Build.MODEL); // 手机型号
			info.setOsVersion(Build.VERSION.SDK_INT); // 系统版本

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
				NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
				// Runs after the telephony block, so no connection sets 0 and Wi-Fi sets 1,
				// overriding any earlier code; other connected types keep the earlier value.
				if (activeNetwork == null || !activeNetwork.isConnected()) {
					info.setNetworkType(0);
				} else {
					if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
						info.setNetworkType(1);
					}
				}
			}

			// getWidth/getHeight give the default display's size in pixels.
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				int screenWidth = display.getWidth();
				int screenHeight = display.getHeight();
				info.setScreenWidth(screenWidth);
				info.setScreenHeight(screenHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The path is chosen by the stored "skd_model": 2 and 3 pick their own directories, anything
	 * else the zendanix path. Unlike getChannelFilePath, these paths have no package-name
	 * directory.
	 */
	private static String getDefaultChannelFilePath(Context context) {
		// "skd_model" defaults to 1, which selects the zendanix path.
		int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 设置game路径
		if (StringUtil.isEmpty(filePath)) {
			filePath = sdcardDir + filename;
		}

		if (model == 2) {
			return sdcardDir + chuanjiansChannelPath;
		} else if (model == 3) {
			return sdcardDir + miniprogramChannelPath;
		}
		return filePath;
	}

	/**
	 * 读取 vivo 智能分包渠道号，读取成功后缓存到本地
	 */
	public static String readVivoChannel(Context context, String packageName) {
		// A value cached on an earlier successful read is returned without querying the provider
		// again.
		LocalStorageMain localStorageMain = LocalStorageMain.getInstance(context);
		String tempChannelValue = localStorageMain.getString("vivo_channel_value", "");
		if (!TextUtils.isEmpty(tempChannelValue)) {
			return tempChannelValue;
		}
		try {
			String channelUrl = "content://com.bbk.appstore.provider.appstatus";
			Bundle params = new Bundle();
			params.putString("package_name", packageName);
			Uri uri = Uri.parse(channelUrl);
			// Calls the provider method "read_channel" with the package name; a null bundle leaves
			// the result empty and nothing is cached.
			Bundle bundle = context.getContentResolver().call(uri, "read_channel", null, params);
			if (null != bundle) {
				String channelValue = bundle.getString("channelValue");
				DebugLog.toLogInside("readVivoChannel channelValue:" + channelValue);
				JSONObject jsonObject = new JSONObject(channelValue);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					tempChannelValue = jsonObject.optString("value");
					DebugLog.toLogInside("readVivoChannel value:" + tempChannelValue);
					if (!TextUtils.isEmpty(tempChannelValue)) {
						JSONObject jsonObjectPre = new JSONObject(tempChannelValue);
						String install_referrer = jsonObjectPre.optString("install_referrer");

						// 切割，获取所需要的值
						int indexOfStart = install_referrer.indexOf("channel_id%3D");
						String channelValueStart = install_referrer.substring(indexOfStart + 13);
						int indexOfEnd = channelValueStart.indexOf("%");
						tempChannelValue = indexOfEnd < 0 ? channelValueStart : channelValueStart.substring(0, indexOfEnd);
						// Only a non-empty parsed value reaches the cache, so a failed read is
						// retried on the next call.
						localStorageMain.putString("vivo_channel_value", tempChannelValue);
					}
				} else {
					DebugLog.toLogInside("readVivoChannel message:" + jsonObject.optString("message"));
				}
			}
		} catch (Exception e) {
			// Any exception, including bad JSON or a missing provider, returns whatever
			// tempChannelValue holds at that point.
			DebugLog.toLogInside("访问 com.bbk.appstore.provider.appstatus Exception");
		}
		return tempChannelValue;
	}

	/**
	 * 是否强制使用外部存储 operateSDCard 为真，AndroidQ以下从外部存储读取，反之则从内部存储读取
	 * 
	 * @param operateSDCard
	 *            是否使用外部存储
	 */
	public static String readChannelInfo(Context context, boolean operateSDCard) {
		String str = "";

		DebugLog.toLogInside("getChannelInfo operateSDCard = " + operateSDCard);

		// The file is read only when the caller asks for it, the write-storage permission is
		// granted and the API level is below R; otherwise only local storage is consulted.
		if (operateSDCard && hasStoragePermission(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			FileReader inputStream = null;
			BufferedReader reader = null;
			try {
				String path = getChannelFilePath(context, channelFileName);
				if (path != null) {
					File file = new File(path);
					inputStream = new FileReader(file);
					reader = new BufferedReader(inputStream);

					// Read line by line and joined without separators, so a single Base64 line
					// comes back unchanged.
					if (file.exists()) {
						String line;
						while ((line = reader.readLine()) != null) {
							str += line;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				str = "";
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
				}
			}
		}

		// An empty file result falls back to the "sm_native_packageid" entry that writeChannelInfo
		// always writes.
		if (TextUtils.isEmpty(str)) {
			str = LocalStorageMain.getInstance(context).getString("sm_native_packageid");
			if (TextUtils.isEmpty(str)) {
				// Returned as plain "0" without decrypting, so callers parse it to ID 0.
				return "0";
			}
		}

		try {
			// Both the file and the local entry hold AES-encrypted Base64 text made by
			// writeChannelInfo with the same key.
			str = AesCipher.aesDecryptWithBase64("YOUR_CHANNEL_AES_KEY", str);
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
			// 如果有异常，直接删除文件
			deleteChannelFile(context, channelFileName);
		}
		return str;
	}

	/**
	 * Writes the order fields into the given object and returns that same object; returns null for
	 * a null input or when a put throws JSONException.
	 */
	public static JSONObject fillOrderParams(Context context, JSONObject orderObject, String pseudonym, String prodId, String prodCount, String openId, String price, String custGame, String certNum) {
		if (null == orderObject) {
			return null;
		}
		try {
			// Argument-to-key mapping is not one-to-one by name: prodCount goes to "py_version",
			// certNum to "role_server_id", custGame to "co_order_id" and pseudonym to "core_user".
			orderObject.put("py_id", prodId);
			orderObject.put("py_version", prodCount);
			orderObject.put("amount", price);
			orderObject.put("cp_open_id", openId);
			orderObject.put("core_user", pseudonym);
			orderObject.put("role_server_id", certNum);
			orderObject.put("co_order_id", custGame);
			UserInfo userInfo = UserInfoManager.getUserInfo(context);
			// The platform open ID comes from the stored user, separately from the caller's
			// cpOpenId.
			orderObject.put("open_id", userInfo.getOpenId());

			return orderObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 短信验证码接口请求
	 */
	public static void requestSmsCode(Context context, int isProxy, int service, String loginAccount,
			String coreUser, String sessionId, String phone, String verifyImageCode, LoadCallback<CmdSmsResult.Results> callBack, String passthrough) {
		// Same request with an empty isCheckUpdateApp value.
		requestSmsCodeWithOptions(context, isProxy, service, loginAccount, coreUser, sessionId, phone, verifyImageCode, "", callBack, passthrough);
	}

	/**
	 * 短信验证码接口请求，可传入 isCheckUpdateApp 参数
	 */
	public static void requestSmsCodeWithOptions(Context context, int isProxy, int service,
			String loginAccount,
			String coreUser, String sessionId, String phone, String verifyImageCode, String isCheckUpdateApp, LoadCallback<CmdSmsResult.Results> callBack,
			String passthrough) {
		BaseRequestCommand<CmdSmsResult.Params, CmdSmsResult.Results> mCommand;

		mCommand = new CmdSmsResult();
		mCommand.setShowProgressView(true);
		mCommand.setProgressTips("请求中...");
		mCommand.setPassthrough(passthrough);
		CmdSmsResult.Params params = new CmdSmsResult.Params();
		CommonParams commonParams = CommonParams.create(context);
		// Common fields are copied before the call-specific fields are set, so the assignments
		// below hold the final values.
		CommonUtils.copyFields(commonParams, params);
		// The int arguments are sent as decimal strings.
		params.isProxy = "" + isProxy;
		params.service = "" + service;
		params.sessionId = sessionId;
		params.coreUser = coreUser;
		params.phone = phone;
		params.loginAccount = loginAccount;
		params.verifyImageCode = verifyImageCode;
		params.isCheckUpdateApp = isCheckUpdateApp;
		mCommand.execute(context, params, callBack);
	}

	/**
	 * 是否强制使用外部存储 operateSDCard 为真，AndroidQ以下写入外部存储，不管条件是否允许都写入内部存储
	 *
	 * @param operateSDCard
	 *            是否使用外部存储
	 */
	public static void writeChannelInfo(final Context context, String str, boolean operateSDCard) {
		DebugLog.toLogInside("writeChannelInfo str = " + str + ", operateSDCard = " + operateSDCard);
		// 保存到sdcard
		if (operateSDCard && hasStoragePermission(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			try {
				String path = getChannelFilePath(context, channelFileName);
				if (path != null) {
					FileUtils.writeTextToFile(path, AesCipher.aesEncryptWithBase64("YOUR_CHANNEL_AES_KEY", str));
				} else {
					DebugLog.toLog("the path is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 保存到本地缓存
		try {
			LocalStorageMain.getInstance(context).putString("sm_native_packageid",
					AesCipher.aesEncryptWithBase64("YOUR_CHANNEL_AES_KEY", str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If opening the link throws, the URL is copied to the clipboard and a toast asks the user to
	 * open it in a browser.
	 */
	private static void openUrl(String url, Context context) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(context, it);
		} catch (Exception e) {
			e.printStackTrace();
			// Gets a handle to the clipboard service.
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Creates a new text clip to put on the clipboard
			ClipData clip = ClipData.newPlainText("text", url);

			// Set the clipboard's primary clip.
			clipboard.setPrimaryClip(clip);
			ToastUtils.toast(context, "无法进入，请使用浏览器打开链接，链接已复制");
		}
	}

	public static void openUrlWithToken(final Context context, final String url) {
		final UserInfo userInfo = UserInfoManager.getUserInfo(context);
		// A user without a core user ID gets the plain URL and no token request.
		if (TextUtils.isEmpty(userInfo.getCoreUser())) {
			openUrl(url, context);
		} else {

			BaseRequestCommand<CommonParams, CmdSmToken.Results> mCommand2 = new CmdSmToken();
			mCommand2.setShowProgressView(true);
			mCommand2.setProgressTips("加载中...");
			CmdSmToken.Params params2 = new CmdSmToken.Params();
			CommonParams commonParams = CommonParams.create(context);
			CommonUtils.copyFields(commonParams, params2);
			params2.sessionId = userInfo.getSessionId();
			params2.coreUser = userInfo.getCoreUser();
			mCommand2.execute(context, params2, new LoadCallback<CmdSmToken.Results>() {

				@Override
				public void onFailure(int typeId, String responseText, String flag) {
					// A failed token request still opens the URL, only without a token.
					openUrl(url, context);
				}

				@Override
				public void onSuccess(CmdSmToken.Results object, String flag) {
					handleResults(object, flag);
				}

				public void handleResults(CmdSmToken.Results results, String flag) {
					String loadUrl = url;
					// The token is appended only when code is "0" and a non-empty token is
					// present; otherwise the original URL opens.
					if ("0".equals(results.code)) {
						// 获取成功
						if (results.data != null && !TextUtils.isEmpty(results.data.smToken)) {
							boolean hasQuestionMark = url.contains("?");
							// Trace: "page" becomes "page?sm_token=abc", while "page?a=1" becomes
							// "page?a=1&sm_token=abc".
							loadUrl = url + (hasQuestionMark ? "&sm_token=" : "?sm_token=") + results.data.smToken;
						}
					}
					openUrl(loadUrl, context);
				}

			});
		}
	}

	public static boolean hasStoragePermission(Context context) {
		// Only the write permission is checked; the same gate guards reading, writing and deleting
		// the channel file.
		return PermissionUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断是否是零号包
	 */
	private static boolean isZeroPackageId(int packageId) {
		// Trace: 120000 gives true and 123400 gives false; 0 gives false because its text is just
		// "0".
		return Integer.toString(packageId).endsWith("0000");
	}

	private static boolean isForceUpdatePackageId(int packageId) {
		// Trace: 120900 gives true and 120090 gives false.
		return ("" + packageId).endsWith("0900");
	}

	/**
	 * 删除某个文件
	 * 
	 * @param filename
	 *            文件名称
	 */
	public static void deleteChannelFile(Context context, String filename) {
		// Unlike read and write, deletion needs no operateSDCard flag; it depends only on
		// permission and an API level below R.
		if (hasStoragePermission(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			try {
				String path = getChannelFilePath(context, filename);

				if (path != null) {
					File file = new File(path);
					String dirPath = file.getAbsolutePath();
					if (file.exists()) {
						// The delete result is not checked before the success log line.
						file.delete();
						DebugLog.toLog("delete file successful : " + dirPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getChannel(Context context) {
		// Reads the model-selected default path, which has no package-name directory, unlike the
		// per-package sm_channel file.
		String path = getDefaultChannelFilePath(context);
		return FileUtils.readFileAsString(path);
	}

	/**
	 * Returns null when external storage is not mounted or an exception occurs. Layout is
	 * <storage>/<zendanix|chuanjians|miniprogram>/<package name>/<filename>, chosen by
	 * "skd_model".
	 */
	public static String getChannelFilePath(Context context, String filename) {
		try {
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { // SD卡已挂载时返回SD卡路径
				File sdcardPath = Environment.getExternalStorageDirectory();
				String packageName = context.getPackageName();

				// Must match the model lookup in getDefaultChannelFilePath so both helpers choose
				// the same base directory.
				int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
				if (model == 2) {
					return sdcardPath.getAbsolutePath() + File.separator + "chuanjians" + File.separator + packageName + File.separator
							+ filename;
				} else if (model == 3) {
					return sdcardPath.getAbsolutePath() + File.separator + "miniprogram" + File.separator + packageName + File.separator
							+ filename;
				} else {
					return sdcardPath.getAbsolutePath() + File.separator + "zendanix" + File.separator + packageName + File.separator
							+ filename;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 华为5G newWorkType 20
	 * 华为4G newWorkType 13
	 */
	public static int getHwNetworkType(Context context) {
		int networkType = 0;
		// Below API Q, or without the phone-state permission, the method returns 0 without any
		// lookup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager manager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
				int subId = SubscriptionManager.getDefaultDataSubscriptionId();
				ServiceState serviceState;
				// A negative subscription ID means there is no default data subscription, so the
				// manager's own service state is used.
				if (subId < 0) {
					serviceState = manager.getServiceState();
				} else { // subId  is available
					Class manager2Class = TelephonyManager.class;
					// getServiceStateForSubscriber is looked up by reflection because it is not
					// public API; if it is missing, the catch leaves the result at 0.
					Method method2 = manager2Class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
					method2.setAccessible(true);
					serviceState = (ServiceState) method2.invoke(manager, subId);
				}

				// getHwNetworkType exists only on some builds; a missing method or a null return
				// keeps the result at 0.
				Method method = ServiceState.class.getMethod("getHwNetworkType");
				method.setAccessible(true);
				Object obj = method.invoke(serviceState);
				if (obj != null) {
					networkType = (Integer) obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return networkType;
	}

	public static void startActivity(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		// 非 Activity 上下文启动时需要 NEW_TASK 标志
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

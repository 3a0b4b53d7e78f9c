/*
 * Installs a downloaded update package and tracks which version was downloaded. installApk maps
 * the download URL to a local path, checks that the archive parses, hands it to the system
 * installer and reports through InstallListener. The downloaded version code is kept in two
 * places, LocalStorageMain and a channel file written by ChannelFileUtil, with -1 meaning none.
 * saveDownloadCode writes both copies, and loadDownloadCode reads preferences first and repairs
 * whichever copy is missing. resetDownload clears the code by saving -1.
 */
package com.veldezo.zendanix.sdk.strongupdate.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.FileUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.strongupdate.download.ChannelFileUtil;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadPathUtil;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.io.File;

import mobi.zendanix.support.AndroidFileProvider;

/**
 * @description 安装包安装
 * 
 */
public class ApkInstaller {
	/**
	 * These are the failure causes passed to InstallListener.onFail. STATUS_INVALID_PACKAGE means
	 * the archive could not be parsed, and STATUS_FILE_MISSING means nothing exists at the derived
	 * path.
	 */
	public static final int STATUS_NONE = 1;
	public static final int STATUS_INVALID_PACKAGE = 2;
	public static final int STATUS_FILE_MISSING = 3;
	public static final String VERSION_CODE_KEY = "sm_update_app_version_code";
	public static final String DOWNLOAD_URL_KEY = "sm_update_app_download_url";
	/**
	 * The same key is used in LocalStorageMain and in the channel file, so both copies of the
	 * download code stay under one name.
	 */
	public static final String DOWNLOAD_CODE_KEY = "sm_update_app_download_code";

	/**
	 * 重置下载，删掉上次的安装包信息
	 * 
	 * @param context
	 *            上下文
	 */
	public static void resetDownload(Context context) {
		// Re-enables DownloadPathUtil, then wipes the saved code to -1, the value loadDownloadCode
		// treats as no download.
		DownloadPathUtil.enabled = true;
		saveDownloadCode(context, -1);
	}

	/**
	 * 读取安装包信息
	 * 
	 * @param context
	 *            上下文
	 * @return 包信息
	 */
	private static PackageInfo getArchiveInfo(Context context,
			String apkFilepath) {
		// An empty path returns null at once. Otherwise getPackageArchiveInfo returns null for a
		// file it cannot parse as a package, and installApk treats that as a corrupt download.
		if (TextUtils.isEmpty(apkFilepath)) {
			return null;
		}
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				apkFilepath, PackageManager.GET_ACTIVITIES);
		return info;
	}

	/**
	 * 安装包安装
	 * 
	 * @param context
	 *            上下文
	 * @param downLoadUrl
	 *            下载的url
	 * @param listener
	 *            安装状态结果监听器
	 */
	@SuppressWarnings("deprecation")
	public static void installApk(Context context, String downLoadUrl,
			InstallListener listener) {
		// A null context returns without calling the listener, and an empty URL does the same
		// after its toast, so callers get no callback in either case.
		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(downLoadUrl)) {
			ToastUtils.toast(context,
					"installApk download url is null");
			return;
		}

		// The path is derived from the URL, so the exact URL used for the download must be passed
		// here to find the file.
		String apkFilepath = DownloadPathUtil.getApkFilePath(context,
				downLoadUrl);
		File file = new File(apkFilepath);
		if (file.exists()) {
			file.getAbsolutePath();
			PackageInfo packageInfo = getArchiveInfo(context, apkFilepath);
			// A file that is not a valid package is deleted so the next download starts fresh, and
			// the user is then asked whether to retry.
			if (packageInfo == null) {
				FileUtils.deleteFile(new File(apkFilepath));
				if (listener != null) {
					listener.onFail(STATUS_INVALID_PACKAGE, "安装包错误，是否重新下载？");
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the installer start when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri uri = null;
				// From API 24, a file URI sent to another app throws FileUriExposedException, so a
				// content URI from the provider is used instead and read permission is granted.
				// The authority must equal the provider's registered authority, which is the
				// package name plus ".zendanix.fileprovider".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = AndroidFileProvider
							.getUriForFile(
									context,
									context.getPackageName()
											+ ".zendanix.fileprovider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				} else {
					uri = Uri.fromFile(file);
				}

				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				// onSuccess only means the installer screen was launched, not that installation
				// finished.
				if (listener != null) {
					listener.onSuccess();
				}
			}
		} else {
			if (listener != null) {
				listener.onFail(STATUS_FILE_MISSING, "安装包已被删除，是否重新下载？");
			}
		}
	}

	/**
	 * 本次的安装版本信息
	 * 
	 * @param context
	 *            上下文
	 * @param value
	 *            版本号值
	 */
	public static void saveDownloadCode(Context context, int value) {
		LocalStorageMain.getInstance(context).putInt(DOWNLOAD_CODE_KEY, value);
		ChannelFileUtil.writeZendanixInfo(context, Integer.toString(value),
				DOWNLOAD_CODE_KEY);
	}

	/**
	 * 下载的安装包信息的版本号
	 * 
	 * @param context
	 *            上下文
	 * @return 版本号
	 */
	public static int loadDownloadCode(Context context) {
		// -1 stands for no saved code and is what comes back if reading fails before any value is
		// found.
		int code = -1;
		try {
			code = LocalStorageMain.getInstance(context).getInt(
					DOWNLOAD_CODE_KEY, -1);
			// Preferences hold nothing, so the channel file is tried next. For example, if
			// preferences are empty and the file holds "5", the method returns 5 and writes 5 back
			// into preferences.
			if (code == -1) {
				String strCode = ChannelFileUtil.getZendanixInfo(context,
						DOWNLOAD_CODE_KEY);
				code = CommonUtils.parseInt(strCode);
				if (code != -1) {
					LocalStorageMain.getInstance(context).putInt(
							DOWNLOAD_CODE_KEY, code);
				}
			} else {
				// Preferences already have a value, so it is copied to the channel file to keep
				// the two stores matching.
				ChannelFileUtil.writeZendanixInfo(context,
						Integer.toString(code), DOWNLOAD_CODE_KEY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			// errors are swallowed and the last read value is returned
		}
		return code;
	}

	public interface InstallListener {
		public void onSuccess();

		public void onFail(int cause, String retryHint);
	}
}

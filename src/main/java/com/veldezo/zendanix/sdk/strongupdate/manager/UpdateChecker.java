/*
 * Asks the server for the latest app version. When that version is newer than the installed one,
 * it either opens GameUpdateActivity at once or stores the update details under the
 * register_update_* keys for a forced update after registration. A successful response that does
 * not take the deferred path clears all four keys. A failed request clears only the URL and type
 * keys.
 */
package com.veldezo.zendanix.sdk.strongupdate.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.strongupdate.activity.GameUpdateActivity;
import com.veldezo.zendanix.sdk.strongupdate.cmd.CmdUpdateApp;

import mobi.zendanix.sdk.util.StringUtil;

public class UpdateChecker {
	public static void checkUpdate(final Context context,
			final boolean isLandscape, final SDKInitInfo sdkInitInfo) {
		CmdUpdateApp cmd = new CmdUpdateApp();
		cmd.execute(context, CommonParams.create(context), new LoadCallback() {

			public void handleResults(CmdUpdateApp.Results results, String message) {
				// For example, with installed versionCode 12, a server value of 13 and a non-empty
				// URL shows an update. A server value of 12 skips the update and just clears the
				// saved keys.
				if (results.data != null) {
					int ver = getVersion(context);
					if (results.data.versionCode > ver
							&& !StringUtil.isEmpty(results.data.updateUrl)) {
						// The return skips the clearing below, which is what keeps these four
						// values stored. The tips go through putObject, unlike the three string
						// fields.
						if ("3".equals(results.data.showTime)) {
							// 注册完成后强更
							LocalStorageMain.getInstance(context).putString(
									"register_update_url",
									results.data.updateUrl);
							LocalStorageMain.getInstance(context).putString(
									"register_update_type",
									results.data.updateType);
							LocalStorageMain.getInstance(context).putString(
									"register_update_tips", results.data.content);
							LocalStorageMain.getInstance(context).putObject(
									"register_update_interact_tips",
									results.data.tips);
							return;
						}
						// The init info is passed through a static setter rather than the intent,
						// so it must be set before startActivity.
						GameUpdateActivity.setSdkInitInfo(sdkInitInfo);
						Intent intent = new Intent(context,
								GameUpdateActivity.class);
						intent.putExtra("url", results.data.updateUrl);
						intent.putExtra("type", results.data.updateType);
						intent.putExtra("update_tips", results.data.content);
						intent.putExtra("update_interact_tips", results.data.tips);
						intent.putExtra("isLandscape", isLandscape);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
				// This also runs after the activity is launched, so an immediate update wipes any
				// earlier deferred one.
				LocalStorageMain.getInstance(context).clear(
						"register_update_url");
				LocalStorageMain.getInstance(context).clear(
						"register_update_type");
				LocalStorageMain.getInstance(context).clear(
						"register_update_tips");
				LocalStorageMain.getInstance(context).clear(
						"register_update_interact_tips");
			}

			@Override
			public void onSuccess(Object results, String message) {
				handleResults((CmdUpdateApp.Results) results, message);

			}

			@Override
			public void onFailure(int code, String message, String extras) {
				DebugLog.toLog("更新信息获取失败:" + code + ":" + message);
				// Only the URL and type are cleared here; the two tips keys keep their previous
				// values.
				LocalStorageMain.getInstance(context).clear(
						"register_update_url");
				LocalStorageMain.getInstance(context).clear(
						"register_update_type");
			}
		});
	}

	/**
	 * Returns -1 if the package lookup fails, so any server versionCode of 0 or more then counts
	 * as newer.
	 */
	public static int getVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}
}

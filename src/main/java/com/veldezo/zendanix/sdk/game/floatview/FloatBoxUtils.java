package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.game.floatview.center.OtherActivity;
import com.veldezo.zendanix.sdk.game.floatview.control.ShakeDetector;

import mobi.zendanix.sdk.util.MetaDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBoxUtils {
	private static ShakeDetector shakeDetector;

	public interface FloatBoxListener {
		void onTrigger();
	}

	public static void setAccount(Context context, String account) {
		if (FloatBoxManager.getParam(context) != null) {
			FloatBoxManager.getParam(context).account = account;
		}
	}

	public static void setRoleInfo(Context context, String serverName, String roleId, String roleName) {
		if (FloatBoxManager.getParam(context) != null) {
			FloatBoxManager.getParam(context).serverName = serverName;
			FloatBoxManager.getParam(context).roleId = roleId;
			FloatBoxManager.getParam(context).roleName = roleName;
		}
	}

	public static void showFloatBox(Context context, SDKFloatBoxParam sdkFloatBoxParam) {
		FloatBoxManager.getInstance(context).setupFloatBox(context, sdkFloatBoxParam);
		shakeDetector = new ShakeDetector(context);
		shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
			@Override
			public void onShake() {
				DebugLog.toLogInside("触发摇一摇");
				FloatBoxManager.getInstance(context).collapseBox();
			}
		});
	}

	public static void hideNavigation()
	{
		FloatView.setNavigationHidden();
	}
	
	public static void showBubble(Activity activity) {
		DebugLog.toLog("showBubble");
		FloatBoxManager.getInstance(activity).bindEvents(activity);
	}

	public static void pauseFloatBox(Activity activity) {
		FloatBoxManager.onPause(activity);
	}

	public static void resumeFloatBox(Activity activity) {
		FloatBoxManager.onResume(activity);
	}

	public static void destroyFloatBox(Context context) {
		FloatBoxManager.destroy(context);
		if (shakeDetector != null) {
			shakeDetector.stop();
			shakeDetector = null;
		}
	}

	public static void markNotCertified(Activity activity) {
		SDKFloatBoxParam sdkFloatBoxParam = FloatBoxManager.getParam(activity);
		sdkFloatBoxParam.notCertifition = true;
		FloatBoxManager.setParam(activity, sdkFloatBoxParam);

		FloatBoxManager.getInstance(activity).refreshBox();
	}

	public static void markCertified(Activity activity) {
		SDKFloatBoxParam sdkFloatBoxParam = FloatBoxManager.getParam(activity);
		sdkFloatBoxParam.notCertifition = false;
		FloatBoxManager.setParam(activity, sdkFloatBoxParam);

		FloatBoxManager.getInstance(activity).showIfCertified();
	}

	public static void refreshFloatBox(Context context) {
		FloatBoxManager.getInstance(context).hideAfterDelay(context);
	}

	public static String buildServiceUrl(Context context) {
		JSONObject info;
		String accountName = "";
		String sessionId = "";
		try {
			if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getLoginAccount())) {
				String userInfoStr = LocalStorageMain.getInstance(context).getString("emporary_user_info");
				if (!TextUtils.isEmpty(userInfoStr)) {
					info = new JSONObject(userInfoStr);
					accountName = info.optString("core_user");
					sessionId = info.optString("session_id");
				} else {
					accountName = "ageust_" + AccountStore.randomString(11) + System.currentTimeMillis();
					sessionId = "asession_" + AccountStore.randomString(11);

					AccountStore.saveTemporaryUserInfo(context, "", accountName, sessionId);
				}

			} else {
				accountName = UserInfoManager.getUserInfo(context).getCoreUser();
				sessionId = UserInfoManager.getUserInfo(context).getSessionId();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int appId = MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1);
		String packageId = String.valueOf(PackageIdResolver.resolvePackageId(context, true));
		String param_data;
		if (SdkThemeColors.typeThemeColors == 5) {
			param_data = "https://www.portal-one.example/user/im" + "?login_account=" + accountName + "&session_id="
					+ sessionId + "&game_id=" + appId + "&package_id=" + packageId + "&sdk_version="
					+ "4.6.10" + "&out=1" + "&source=1";
		} else {
			param_data = "https://www.portal-two.example/user/im" + "?login_account=" + accountName + "&session_id="
					+ sessionId + "&game_id=" + appId + "&package_id=" + packageId + "&sdk_version="
					+ "4.6.10" + "&source=1";
		}
		return param_data;
	}

	public static void openPage(Context context, String title, String url) {
		openOtherPage(context, title, url, false);
	}

	public static void showCustomerService(Activity activity) {
		String url = buildServiceUrl(activity);
		// the session id is not written to the log
		DebugLog.toLogInside("showOnlineServiceCenter url = " + url.replaceAll("session_id=[^&]*", "session_id=***"));
		Intent intent = new Intent(activity, OtherActivity.class);
		intent.putExtra("type", "customer_service_center");
		intent.putExtra("title", "客服中心");
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	public static void openCustomerService(Context context) {
		String url = buildServiceUrl(context);
		// the session id is not written to the log
		DebugLog.toLogInside("showOnlineServiceCenter url = " + url.replaceAll("session_id=[^&]*", "session_id=***"));
		Intent intent = new Intent(context, OtherActivity.class);
		intent.putExtra("type", "customer_service_center");
		intent.putExtra("title", "客服中心");
		intent.putExtra("url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void logoutFloatBox(Activity activity) {
		FloatBoxManager.getInstance(activity).logout();
		pauseFloatBox(activity);
	}

	public static void openOtherPage(Context context, String title, String url, boolean showBack) {
		Intent intent = new Intent(context, OtherActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "forced_portrait_fullscreen_dialog");
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("showBack", showBack);
		context.startActivity(intent);
	}

}

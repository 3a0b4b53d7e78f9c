/*
 * Abstract base for a registration dialog layout. Subclasses supply the account, password, extra
 * parameter and result callback. submitRegister turns a tap into one of three outcomes: a
 * forced-update screen, a rejection toast, or a call to the RegisterListener. Checks run in a
 * fixed order and stop at the first failure, and each failure shows a tip and reports it through
 * TjUtils.clickActionEventFailure under the key sdk_user_key_reg.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.strongupdate.activity.GameUpdateActivity;

import java.util.ArrayList;

public abstract class BaseRegisterLayout extends DialogCommonLayout {

	/**
	 * Null until setListener is called; while it is null, submitRegister passes every earlier
	 * check but then skips the password length check and the register call without any toast.
	 */
	protected RegisterListener listener;

	public abstract String getLoginAccount();

	public abstract String getPassword();

	public abstract void setPassword(String input);

	public abstract void setLoginAccount(String account);

	protected abstract String getExtraParam();

	/**
	 * Called once for each submit that passes every check, and its result is handed straight to
	 * the listener's register call.
	 */
	protected abstract ResultCallback createCallback();

	/**
	 * 设置监听者
	 * 
	 * @param listener
	 */
	public void setListener(RegisterListener listener) {
		this.listener = listener;
	}

	public BaseRegisterLayout(Context context) {
		super(context);
	}

	/**
	 * Time of the last throttled tap in milliseconds; starting at 0 means the first tap always
	 * clears the one-second window.
	 */
	private long lastClickTime = 0;

	/**
	 * Receives the JSON answer to a register call; the subclass's createCallback decides how it is
	 * handled.
	 */
	public interface ResultCallback {
		void onResult(String json);
	}

	/**
	 * 最终玩家点击注册吧
	 */
	protected void submitRegister() {
		// Returning here shows nothing and reports nothing, unlike the later exits.
		if (!canRegister()) {
			return;
		}
		// A non-empty stored update URL sends every submit to GameUpdateActivity before throttling
		// or validation, so this path never touches lastClickTime.
		String url = LocalStorageMain.getInstance(context).getString("register_update_url", "");
		if (!TextUtils.isEmpty(url)) {
			GameUpdateActivity.setSdkInitInfo(LoginManager.getInstance(context).getLoginParam(context).sdkInitInfo);
			Intent t = new Intent(context, GameUpdateActivity.class);
			t.putExtra("url", url);
			t.putExtra("type", LocalStorageMain.getInstance(context).getString("register_update_type", ""));
			t.putExtra("isLandscape", LoginManager.getInstance(context).getLoginParam(context).isLandscapeMode);
			t.putExtra("update_tips", LocalStorageMain.getInstance(context).getString("register_update_tips", ""));
			t.putStringArrayListExtra("update_interact_tips",
					LocalStorageMain.getInstance(context).getObject("register_update_interact_tips", ArrayList.class));
			// Required because context may not be an Activity, and starting an activity from a
			// non-Activity context needs a new task.
			t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(t);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae",
					"\u89e6\u53d1\u6ce8\u518c\u65f6\u673a\u5f3a\u66f4\u6d41\u7a0b");
			return;
		}
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 1000) {
			String tips = "请勿频繁操作";

			ToastUtils.toast(context, tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}
		// Stored before validation, so a rejected tap also starts the window: a tap at 5000 ms
		// failing on an empty account makes a retry at 5600 ms hit the throttle toast.
		lastClickTime = currentTime;

		String username = getLoginAccount();
		String password = getPassword();
		// 先验证基本格式
		if (TextUtils.isEmpty(username)) {
			String tips = "\u8bf7\u8f93\u5165\u5e10\u53f7";
			ToastUtils.toast(getContext(), tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			String tips = "\u8bf7\u8f93\u5165\u5bc6\u7801";
			ToastUtils.toast(getContext(), tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}
		// Both ends count, so lengths 6 and 20 pass, counted in UTF-16 chars.
		if (!(username.length() >= 6 && username.length() <= 20)) {
			String tips = "\u8bf7\u8f93\u51656-20\u4f4d\u7531\u5b57\u6bcd\u6216\u6570\u5b57\u7ec4\u6210\u7684\u8d26\u53f7";
			ToastUtils.toast(getContext(), tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}
		if (!CommonUtils.check(username)) {
			String tips = "\u8d26\u53f7\u9996\u4f4d\u5fc5\u987b\u4e3a\u5b57\u6bcd";
			ToastUtils.toast(getContext(), tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}

		// The whole password must consist of the listed ASCII letters, digits and symbols, so a
		// space, comma or period fails here.
		if (password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
			// 符合要求，可以继续做其它的部分

		} else {
			String tips = "\u5bc6\u7801\u4e0d\u80fd\u5305\u542b\u82f1\u6587\u534a\u89d2` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : \u4ee5\u5916\u7684\u7b26\u53f7";
			ToastUtils.toast(getContext(), tips);
			TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
					"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			return;
		}
		if (listener != null) {
			// Same 6 to 20 range as the account, written as greater than 5 and less than 21.
			if ((password.length() > 5 && password.length() < 21)) {
				// All three CommonUtils checks must pass; currentTime, the value just stored in
				// lastClickTime, goes to TjUtils.combinationString to build the day argument.
				if (CommonUtils.checkUserName(username) && CommonUtils.checkChineseName(username) && CommonUtils.checkChineseName(password))
					listener.register(username, password, getExtraParam(), TjUtils.combinationString(context, currentTime), createCallback());
				else {
					String tips = "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u5305\u542b\u4e2d\u6587\u6216\u975e\u6cd5\u5b57\u7b26";
					ToastUtils.toast(getContext(), tips);
					TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
							"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
				}
			} else {// 提示输入6-20位的密码
				String tips = "\u8bf7\u8f93\u51656-20\u4f4d\u7684\u5bc6\u7801";
				ToastUtils.toast(getContext(), tips);
				TjUtils.clickActionEventFailure(context, "sdk_user_key_reg",
						"\u70b9\u51fb\u201c\u8fdb\u5165\u6e38\u620f\u201d\u6309\u94ae", tips);
			}
		}
	}

	/**
	 * 允许注册吧
	 */
	protected boolean canRegister() {
		// Subclasses can override this to block submits silently; the default lets every submit
		// continue.
		return true;
	}

	public interface RegisterListener {
		/**
		 * day receives the string TjUtils.combinationString builds from the submit time.
		 */
		void register(String account, String password, String extra, String day, ResultCallback callback);

		void onCancel();

		void onError(String errorMsg);

		void onFlashLogin(String tips);

		void onRecommendAccount();
	}
}

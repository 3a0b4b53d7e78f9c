/*
 * Drives phone binding for a signed-in account through one shared instance. Callers set the
 * account and session values first. They can then check whether a phone is already bound, fetch an
 * image code, request an SMS code, and submit the phone with that code. Each request copies the
 * common device fields from CommonParams into a command's Params, adds coreUser and sessionId, and
 * runs the command asynchronously. Every outcome shows a toast and, when a listener is given, is
 * reported once through onSuccess, onFailed or, for SMS, onImageVerify.
 */
package com.veldezo.zendanix.sdk.corebase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.corebase.cmd.BaseCommand;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdBindingPhone;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdCheckUserInfo;
import com.veldezo.zendanix.sdk.corebase.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.cmd.ResponseCmdGetVerifyCode;
import com.veldezo.zendanix.sdk.corebase.network.ResultCallback;
import com.veldezo.zendanix.sdk.corebase.resources.config.Strings;
import com.veldezo.zendanix.sdk.corebase.util.BitmapUtil;
import com.veldezo.zendanix.sdk.corebase.util.CommonUtil;
import com.veldezo.zendanix.sdk.corebase.util.SmsRequester;
import com.veldezo.zendanix.sdk.corebase.util.ToastUtil;

public class BindPhoneSDKManager {

	/**
	 * Created lazily by getInstance and shared by all callers, so the account and session values
	 * set on it apply to every later request.
	 */
	private static BindPhoneSDKManager instance;
	/**
	 * Account value set by setCoreUser and read when each request is built, so set it before
	 * calling the request methods.
	 */
	private String coreUser;
	private String sessionId;
	/**
	 * Starts at 0; it is sent as the text "0" with image code requests and as an int with SMS
	 * requests.
	 */
	private int service = 0;
	public static final String SDK_VERSION_NAME = "1.0.0";

	private BindPhoneSDKManager() {
	}

	/**
	 * Double-checked creation under the class lock yields one instance; the context argument is
	 * not read.
	 */
	public static BindPhoneSDKManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BindPhoneSDKManager.class) {
				if (instance == null) {
					instance = new BindPhoneSDKManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 绑定手机
	 * 
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param bindListener
	 *            绑定手机号监听
	 */
	public void bindPhoneWithoutUi(final Activity activity, final String token, final String phone, String code, final OnBindPhoneWithoutUiListener bindListener) {

		// The checks run before any network call. Each failing check toasts, reports onFailed and
		// returns, so the code is checked only once the phone passes. The token argument is not
		// read.
		if (TextUtils.isEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
			String phoneTip = Strings.V;
			ToastUtil.showError(activity, phoneTip);
			if (bindListener != null) {
				bindListener.onFailed(phoneTip);
			}
			return;
		}

		// A code of only whitespace is rejected like an empty one, but an accepted code is sent
		// untrimmed.
		if (TextUtils.isEmpty(code) || code.trim().equals("")) {
			String codeTip = Strings.W;
			ToastUtil.showError(activity, codeTip);
			if (bindListener != null) {
				bindListener.onFailed(codeTip);
			}
			return;
		}

		CmdBindingPhone.Params params = new CmdBindingPhone.Params();
		CommonUtil.copyFields(CommonParams.create(activity), params);
		// coreUser and sessionId are set even when null here, while getImageBitmap sets them only
		// when non-empty.
		params.coreUser = coreUser;
		params.sessionId = sessionId;
		params.verifyCode = code;
		params.phone = phone;

		BaseCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> cmd = new CmdBindingPhone();
		cmd.setShowLoading(true);
		cmd.setLoadingMessage("加载中...");
		cmd.execute(activity, params, new ResultCallback<CmdBindingPhone.Results>() {
			@Override
			public void onSuccess(CmdBindingPhone.Results result, String rawText) {
				// Only a result code of "0" counts as bound; any other code reports the server
				// message as the failure.
				if ("0".equals(result.code)) {
					String showPhone = phone;
					// Masks the middle for display, so positions 5 to 7 become asterisks:
					// 13812345678 becomes 13812***678. Numbers shorter than 8 characters are
					// passed back unchanged.
					if (showPhone.length() >= 8) {
						StringBuilder bank = new StringBuilder(phone);
						bank.replace(5, 8, "***");
						showPhone = bank.toString();
					}
					ToastUtil.showSuccess(activity, "绑定成功");
					if (bindListener != null) {
						bindListener.onSuccess(showPhone);
					}
				} else {
					// String concatenation turns a null message into the text "null" instead of
					// passing null on.
					String msg = "" + result.message;
					ToastUtil.showError(activity, msg);
					if (bindListener != null) {
						bindListener.onFailed(msg);
					}
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, String detail) {
				String msg = "" + errorMessage;
				ToastUtil.showError(activity, msg);
				if (bindListener != null) {
					bindListener.onFailed(msg);
				}
			}
		});
	}

	/**
	 * Requests an image code and hands it back as a Bitmap; the phone, coreUser and sessionId are
	 * sent only when non-empty.
	 */
	public void getImageBitmap(final Activity activity, String phone, final OnImageBitmapListener imageListener) {
		ResponseCmdGetVerifyCode.Params params = new ResponseCmdGetVerifyCode.Params();
		CommonUtil.copyFields(CommonParams.create(activity), params);

		params.service = "" + service;
		if (!TextUtils.isEmpty(coreUser)) {
			params.coreUser = coreUser;
		}
		if (!TextUtils.isEmpty(sessionId)) {
			params.sessionId = sessionId;
		}
		if (!TextUtils.isEmpty(phone)) {
			params.phone = phone;
		}

		new ResponseCmdGetVerifyCode().execute(activity, params, new ResultCallback<String>() {
			@Override
			public void onSuccess(String bufferStr, String string) {
				if (bufferStr != null) {
					// The data URI prefix is stripped so only the Base64 payload reaches the
					// decoder; a null body leads to no callback at all.
					bufferStr = bufferStr.replace("data:image/png;base64,", "");
					Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(bufferStr);
					if (bitmap != null) {
						if (imageListener != null) {
							imageListener.onSuccess(bitmap);
						}
					} else {
						if (imageListener != null) {
							String msg = "This string cannot be decoded into a bitmap.";
							ToastUtil.showError(activity, msg);
							imageListener.onFailed(msg);
						}
					}
				}
			}

			@Override
			public void onFailure(int i, String errorMessage, String detail) {
				String msg = "" + errorMessage;
				ToastUtil.showError(activity, msg);
				if (imageListener != null) {
					imageListener.onFailed(msg);
				}
			}
		});
	}

	/**
	 * Requests an SMS code for a validated phone, sending whatever image code the user entered.
	 */
	public void getSMS(final Activity activity, String phone, final String imageCode, final OnSmsListener smsListener) {

		if (TextUtils.isEmpty(phone) || !CommonUtil.isPhoneNumber(phone)) {
			String phoneTip = Strings.V;
			ToastUtil.showError(activity, phoneTip);
			if (smsListener != null) {
				smsListener.onFailed(phoneTip);
			}
			return;
		}

		SmsRequester.requestSmsCode(activity, 0, service, "", coreUser, sessionId, phone, imageCode, new ResultCallback<CmdSmsResult.Results>() {
			@Override
			public void onFailure(int i, String errorMessage, String detail) {
				String msg = "" + errorMessage;
				ToastUtil.showError(activity, msg);
				if (smsListener != null) {
					smsListener.onFailed(msg);
				}
			}

			@Override
			public void onSuccess(CmdSmsResult.Results result, String string) {
				// Code "0" means the SMS was sent, so the server message is shown and onSuccess is
				// called.
				if ("0".equals(result.code)) {
					ToastUtil.showError(activity, result.message);
					if (smsListener != null) {
						smsListener.onSuccess();
					}
					return;
				}

				// Otherwise a data.service of "0" means an image code is required. onImageVerify
				// gets one tip when no image code was sent and another when one was, so the caller
				// can fetch a fresh image with getImageBitmap.
				if (result.data != null && "0".equals(result.data.service)) {
					String imageErrorTip;
					if (TextUtils.isEmpty(imageCode)) {
						imageErrorTip = Strings.X;
					} else {
						imageErrorTip = Strings.Y;
					}
					ToastUtil.showError(activity, imageErrorTip);
					if (smsListener != null) {
						smsListener.onImageVerify(imageErrorTip);
					}
					return;
				}

				String msg = "" + result.message;
				ToastUtil.showError(activity, msg);
				if (smsListener != null) {
					smsListener.onFailed(msg);
				}
			}
		}, "");

	}

	/**
	 * 判断是否存在绑定的手机
	 */
	public void hasBindPhone(final Activity activity, String cpKey, final OnPhoneStateListener phoneStateListener) {

		// Asks the server for the account's phone field; cpKey is not read.
		CmdCheckUserInfo.Params params = new CmdCheckUserInfo.Params();
		CommonUtil.copyFields(CommonParams.create(activity), params);
		params.coreUser = coreUser;
		params.sessionId = sessionId;
		params.inputField = "phone";

		new CmdCheckUserInfo().execute(activity, params, new ResultCallback<CmdCheckUserInfo.Results>() {
			@Override
			public void onSuccess(CmdCheckUserInfo.Results result, String rawText) {
				// Bound means code "0" with data whose phone is non-empty; code "0" without data
				// is reported as a failure.
				if ("0".equals(result.code) && result.data != null) {
					boolean isVerified = !TextUtils.isEmpty(result.data.phone);
					if (phoneStateListener != null) {
						phoneStateListener.onSuccess(isVerified);
					}
				} else {
					String msg = "" + result.message;
					ToastUtil.showError(activity, msg);
					if (phoneStateListener != null) {
						phoneStateListener.onFailed(msg);
					}
				}
			}

			@Override
			public void onFailure(int code, String errorMessage, String detail) {
				String msg = "" + errorMessage;
				ToastUtil.showError(activity, msg);
				if (phoneStateListener != null) {
					phoneStateListener.onFailed(msg);
				}
			}
		});
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}

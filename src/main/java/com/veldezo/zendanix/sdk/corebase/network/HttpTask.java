/*
 * Runs one HTTP request on a pool thread and reports the outcome to a ResultCallback on the UI
 * thread of the given Activity. The setters configure the request before fetch is called: POST or
 * GET, which encryption variant to use, whether to decrypt the response, the timeout, a bound
 * Network and an optional ProgressView. fetch stores the activity and callback in fields that
 * notifyError and notifySuccess read later. The error code and message are also held in fields,
 * written just before notifyError runs.
 */
package com.veldezo.zendanix.sdk.corebase.network;

import android.app.Activity;
import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.corebase.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.corebase.share.ThreadPoolManager;
import com.veldezo.zendanix.sdk.corebase.util.DebugLog;
import com.veldezo.zendanix.sdk.corebase.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.corebase.view.ProgressView;

public class HttpTask {

	/**
	 * Set by fetch and read by the runnables that the notify methods post, so fetch must run
	 * before either notify method.
	 */
	private Activity activity;
	private ResultCallback<String> callback;
	private ProgressView progressView;
	/**
	 * Written on the worker thread immediately before notifyError, which reads them when its
	 * runnable runs on the UI thread.
	 */
	private String errorMessage;
	private int errorCode;
	private String extra;
	/**
	 * Cast to int and passed to HttpUtil, where 0 or less selects the 10000 ms defaults; for
	 * example, 15000 gives 15000 ms each for connect and read.
	 */
	private long timeout;
	private Network network;
	private boolean secure;
	/**
	 * When false, a GET is sent through the bound Network if one was set, otherwise through doGet.
	 */
	private boolean postRequest = true;
	private boolean decryptResponse = true;

	/**
	 * Closes the progress view before the callback runs, so the callback sees it already
	 * dismissed.
	 */
	private void notifyError() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onFailure(errorCode, errorMessage, extra);
			}
		});
	}

	private void notifySuccess(final String data) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onSuccess(data, extra);
			}
		});
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void fetch(final Activity activity, final String url,
			final String params, final ResultCallback<String> callback) {
		this.activity = activity;
		this.callback = callback;

		DebugLog.logInfo("url = " + url + ", params = " + params);
		if (progressView != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressView.show();
				}
			});
		}
		// Checks run in order: an empty url gives 301, no network gives 303, then the request is
		// sent; an empty response or a null decryption result gives 302.
		ThreadPoolManager.getInstance().execute(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(url)) {
					errorCode = 301;
					errorMessage = "参数错误！";
					notifyError();
					return;
				}

				if (!DeviceInfo2.isNetworkAvailable((Context) activity)) {
					errorCode = 303;
					errorMessage = "网络不给力，请检查您的网络设置";
					notifyError();
					return;
				}

				String requestUrl = url;
				String postData = params;
				// HttpUtil keeps this in a static field, so it also applies to any later HttpUtil
				// request until it is set again.
				HttpUtil.setTimeout((int) timeout);
				String responseString = null;
				if (postRequest) {
					// With null params the POST is still sent, but execute writes no body.
					if (postData != null) {
						if (secure) {
							postData = CryptoUtil.encryptJsonAlt(postData);
						} else {
							postData = CryptoUtil.encryptJson(postData);
						}
						DebugLog.logInfo("Http Request Post Data Encrypted = "
								+ postData);
					}
					responseString = HttpUtil.doPost(requestUrl, postData);
				} else if (network != null) {
					responseString = HttpUtil.getWithNetwork(requestUrl,
							network);
				} else {
					responseString = HttpUtil.doGet(requestUrl);
				}

				DebugLog.logInfo("Http Response Data = " + responseString);
				if (!TextUtils.isEmpty(responseString)) {
					if (decryptResponse) {
						if (secure) {
							responseString = CryptoUtil
									.decryptJsonAlt(responseString);
						} else {
							responseString = CryptoUtil
									.decryptJson(responseString);
						}
						DebugLog.logInfo("Http Response Data Decrypted = "
								+ responseString);
					}
					// Covers decryption that returned null, which falls through to the 302
					// failure.
					if (responseString != null) {
						notifySuccess(responseString);
						return;
					}
				}
				errorCode = 302;
				errorMessage = "服务器繁忙，请稍后再试";
				notifyError();
			}
		});

	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public void setProgressView(ProgressView progressView) {
		this.progressView = progressView;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Selects the Alt variants for both request encryption and response decryption.
	 */
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * When false, the raw response text is passed to onSuccess.
	 */
	public void setDecryptResponse(boolean decryptResponse) {
		this.decryptResponse = decryptResponse;
	}

	public void setPostRequest(boolean postRequest) {
		this.postRequest = postRequest;
	}
}

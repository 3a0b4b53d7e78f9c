/*
 * Runs one HTTP call on a pool thread and reports the result on the UI thread through Callback.
 * The setters choose POST or GET, the encryption pair, response decryption, a progress view and a
 * network for GET; they must be called before request(). request() stores the activity and
 * callback in fields that the notify methods later read, together with errorCode, errorMessage and
 * passthrough. An instance therefore serves one request at a time.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.app.Activity;
import android.net.Network;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.http.HttpUtil;
import com.veldezo.zendanix.sdk.base.share.ThreadPoolManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.view.ProgressView;

public class HttpRequest {

	/**
	 * Chooses between the CryptoUtil RSA-AES pair and the random-key pair, for both the request
	 * body and the response.
	 */
	private boolean useNewAlgorithm;
	private ProgressView progressView;
	/**
	 * POST is the default; only POST sends a body, and the body is encrypted first.
	 */
	private boolean postRequest = true;
	private boolean needDecrypt = true;
	
	/**
	 * Passed back unchanged to both callback methods.
	 */
	private String passthrough;
	private int errorCode;
	private String errorMessage;
	private Callback<String> callback;
	private Activity activity;
	private long loadingTime;
	/**
	 * Only GET requests use this network; POST always goes through HttpUtil.doPost.
	 */
	private Network network;
	
	public void setUseNewAlgorithm(boolean useNewAlgorithm) {
		this.useNewAlgorithm = useNewAlgorithm;
	}
	
	public void setProgressView(ProgressView progressView) {
		this.progressView = progressView;
	}
	
	public void setPassthrough(String passthrough) {
		this.passthrough = passthrough;
	}
	
	public void setNeedDecrypt(boolean needDecrypt) {
		this.needDecrypt = needDecrypt;
	}
	
	public void setPostRequest(boolean postRequest) {
		this.postRequest = postRequest;
	}
	
	public void setNetwork(Network network) {
		this.network = network;
	}
	
	public long getLoadingTime() {
		return loadingTime;
	}
	
	public void setLoadingTime(long loadingTime) {
		this.loadingTime = loadingTime;
	}

	/**
	 * Replaces the stored activity and callback, shows the progress view on the UI thread, then
	 * does all validation and I/O on a pool thread.
	 */
	public void request(final Activity activity, final String url, final String params, final Callback<String> callback) {
		this.activity = activity;
		this.callback = callback;
		DebugLog.toLogInside("url = " + url + ", params = " + params);
		if (progressView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressView.show();
				}
			});
		}
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Even these early failures go through notifyFailure, so the progress view that
				// was shown is closed.
				if (TextUtils.isEmpty(url)) {
					errorCode = 301;
					errorMessage = "";
					notifyFailure();
					return;
				}
				// Failure code 303 with a user-facing message asking the user to check network
				// settings.
				if (!DeviceInfo2.hasNetwork(activity)) {
					errorCode = 303;
					errorMessage = "网络不给力，请检查您的网络设置";
					notifyFailure();
					return;
				}
				String requestUrl = url;
				String requestBody = params;
				String responseData;
				if (postRequest) {
					// A null body is posted without encryption.
					if (requestBody != null) {
						if (useNewAlgorithm) {
							requestBody = CryptoUtil.encryptWithRsaAes(requestBody);
						} else {
							requestBody = CryptoUtil.encryptWithRandomKey(requestBody);
						}
						DebugLog.toLogInside("Http Request Post Data Encrypted = " + requestBody);
					}
					responseData = HttpUtil.doPost(requestUrl, requestBody);
				} else {
					if (network != null) {
						responseData = HttpUtil.doGetWithNetwork(requestUrl, network);
					} else {
						responseData = HttpUtil.doGet(requestUrl);
					}
				}
				DebugLog.toLogInside("Http Response Data = " + responseData);
				// An empty response, or a decryption that returns null, falls through to failure
				// code 302.
				if (!TextUtils.isEmpty(responseData)) {
					String decryptedData;
					if (needDecrypt) {
						if (useNewAlgorithm) {
							decryptedData = CryptoUtil.decryptWithRsaAes(responseData);
						} else {
							decryptedData = CryptoUtil.decryptWithRandomKey(responseData);
						}
						DebugLog.toLogInside("Http Response Data Decrypted = " + decryptedData);
					} else {
						decryptedData = responseData;
					}
					if (decryptedData != null) {
						notifySuccess(decryptedData);
						return;
					}
				}
				errorCode = 302;
				errorMessage = "";
				notifyFailure();
			}
		});
	}
	
	/**
	 * Posts to the UI thread, closes the progress view, then delivers the data and passthrough.
	 */
	private void notifySuccess(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onSuccess(data, passthrough);
			}
		});
	}
	
	/**
	 * errorCode and errorMessage are read when the runnable runs on the UI thread, after the
	 * worker has set them.
	 */
	private void notifyFailure() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onFailure(errorCode, errorMessage, passthrough);
			}
		});
	}
}

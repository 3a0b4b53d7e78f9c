/*
 * Downloads a GIF on a ThreadPoolManager worker and delivers the resulting GifDrawable, or an
 * error code and message, to a LoadCallback on the activity's UI thread. load must run first: it
 * saves the activity, progress view and callback, and posts the progress view's show. It then
 * checks the URL (301 when empty) and connectivity (303 when offline) before calling
 * HttpUtil.loadGif. A null drawable becomes failure 302, and either outcome closes the progress
 * view before the callback receives the passthrough value set by setPassthrough.
 */
package com.veldezo.zendanix.sdk.base.http;

import android.app.Activity;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.ThreadPoolManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.view.ProgressView;

import pl.droidsonroids.gif.GifDrawable;

/**
 *  下载gif
 */
public class GifLoader {

	private ProgressView progressView;
	private Activity activity;
	private int errorCode;
	private String errorMessage;
	private String passthrough;

	private LoadCallback<GifDrawable> callback;

	private void notifySuccess(final GifDrawable gif){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onSuccess(gif, passthrough);
			}
		});
	}

	private void notifyFailure(){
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

	public void load(final Activity activity, final String url, final ProgressView progressView, LoadCallback<GifDrawable> callback){
		this.activity = activity;
		this.progressView = progressView;
		this.callback = callback;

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
				if (TextUtils.isEmpty(url)) {
					errorCode = 301;
					errorMessage = "参数错误！";
					notifyFailure();
					return;
				}

				if (!DeviceInfo2.hasNetwork(activity)) {
					errorCode = 303;
					errorMessage = "网络不给力，请检查您的网络设置";
					notifyFailure();
					return;
				}

				DebugLog.toLogInside("gif url = " + url);
				GifDrawable gif = HttpUtil.loadGif(url);

				DebugLog.toLogInside("gifDrawable = " + gif);

				// A null result covers a non-200 status, a read error and bytes that aren't a
				// decodable GIF alike, so all three reach the callback as the same failure.
				if (gif == null) {
					errorCode = 302;
					errorMessage = "网络gif获取失败";
					notifyFailure();
				} else {
					notifySuccess(gif);
				}
			}
		});
	}

	public void setPassthrough(String passthrough) {
		this.passthrough = passthrough;
	}
}

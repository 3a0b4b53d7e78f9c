/*
 * Fetches a Bitmap with HttpUtil.getBitmap on a ThreadPoolManager worker and hands it, or an error
 * code and message, to a LoadCallback on the activity's UI thread. load saves the activity,
 * progress view and callback into fields that notifySuccess and notifyFailure later read. An empty
 * URL fails with 301, no network with 303, and a null bitmap with 302. The passthrough value is
 * read when the callback runs, so setPassthrough must be called before the result arrives.
 */
package com.veldezo.zendanix.sdk.base.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.ThreadPoolManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.view.ProgressView;

/**
 *
 *  下载Bitmap
 */
public class BitmapLoader {

	private ProgressView progressView;
	private Activity activity;
	private int errorCode;
	private String errorMessage;
	private String passthrough;

	private LoadCallback<Bitmap> callback;

	private void notifySuccess(final Bitmap bitmap){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressView != null) {
					progressView.close();
				}
				callback.onSuccess(bitmap, passthrough);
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

	public void load(final Activity activity, final String url, final ProgressView progressView, LoadCallback<Bitmap> callback){
		this.activity = activity;
		this.progressView = progressView;
		this.callback = callback;

		// The show is posted before the worker task is queued, and close is posted later from the
		// worker, so on the UI thread show runs before close.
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

				DebugLog.toLogInside("图片 url = " + url);

				Bitmap bitmap = HttpUtil.getBitmap(url);

				DebugLog.toLogInside("图片 bitmap = " + bitmap);

				if (bitmap == null) {
					errorCode = 302;
					errorMessage = "网络错误，网络不给力";
					notifyFailure();
				} else {
					notifySuccess(bitmap);
				}
			}
		});
	}

	public void setPassthrough(String passthrough) {
		this.passthrough = passthrough;
	}
}

/*
 * Callback for getImageBitmap, receiving either the decoded image code or error text.
 */
package com.veldezo.zendanix.sdk.corebase;

import android.graphics.Bitmap;

public interface OnImageBitmapListener {

	/**
	 * 获取图片验证码成功
	 */
	void onSuccess(Bitmap bitmap);

	/**
	 * 获取图片验证码失败
	 */
	void onFailed(String errorMsg);
}

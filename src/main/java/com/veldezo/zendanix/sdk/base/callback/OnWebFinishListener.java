package com.veldezo.zendanix.sdk.base.callback;

public interface OnWebFinishListener {
	void onFinish();
}
